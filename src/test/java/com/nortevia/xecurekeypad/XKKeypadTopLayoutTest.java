/*
 * Exercises XKKeypadTopLayout, the strip placed above a keypad view, inside a RelativeLayout
 * hosted by one activity while a second activity plays the caller whose fields receive focus. Each
 * test builds the strip through newTopLayout, which adds it to its parent before calling
 * initKeypadTopLayout. The tests then drive the strip's buttons and its session timer. Timer tests
 * advance the main looper's clock and read the timer text back, tracing the countdown from
 * minutes-and-seconds text through zero-padded seconds to the expiry text and callback.
 */
package com.nortevia.xecurekeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XKKeypadTopLayoutTest {

	/**
	 * A fixed ID given to a plain view so the strip can be anchored above it and the ABOVE rule
	 * read back.
	 */
	private static final int KEYPAD_ID = 0x7f0a0001;

	private Activity mKeypadActivity = null;
	private Activity mCallerActivity = null;
	private XKKeypadTopLayout mTopLayout = null;
	/**
	 * Records the context passed to the expiry callback so the test can check which activity was
	 * reported.
	 */
	private Context mFinishedContext = null;

	/**
	 * A subclass, not a plain EditText; the test using it expects focus to move but no focus
	 * listener to be set and no soft keyboard to appear.
	 */
	private static class MyEditText extends EditText {
		public MyEditText(Context aContext) {
			super(aContext);
		}
	}

	/**
	 * The strip is added with RelativeLayout.LayoutParams of the given height before init, so
	 * resize sees that height and the casts to RelativeLayout.LayoutParams succeed.
	 */
	private XKKeypadTopLayout newTopLayout(int aHeight)
	{
		RelativeLayout aRootLayout = new RelativeLayout(mKeypadActivity);
		View aKeypadView = new View(mKeypadActivity);
		XKKeypadTopLayout aTopLayout = new XKKeypadTopLayout(mKeypadActivity);

		aKeypadView.setId(KEYPAD_ID);
		aRootLayout.addView(aKeypadView);
		aRootLayout.addView(aTopLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aHeight));
		mKeypadActivity.setContentView(aRootLayout);
		aTopLayout.initKeypadTopLayout();
		return aTopLayout;
	}

	private String backgroundName(View aView)
	{
		// The Robolectric shadow remembers the resource ID a drawable came from, which lets tests
		// compare background names instead of drawable objects.
		return mKeypadActivity.getResources().getResourceEntryName(shadowOf(aView.getBackground()).getCreatedFromResId());
	}

	private String timerAfter(int aSeconds)
	{
		// Advancing the paused main looper runs every posted task that falls due; with 0 seconds
		// only tasks already due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(aSeconds));
		return mTopLayout.getTimerTextView().getText().toString();
	}

	@Before
	public void setUp()
	{
		mKeypadActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mCallerActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mTopLayout = newTopLayout(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Test
	public void initBuildsDisabledButtonsImageAndTimer()
	{
		// Expected child order: previous button, next button, a LinearLayout wrapping the input
		// image, then the timer text.
		assertEquals(4, mTopLayout.getChildCount());
		assertSame(mTopLayout.getPreviousButton(), mTopLayout.getChildAt(0));
		assertSame(mTopLayout.getNextButton(), mTopLayout.getChildAt(1));
		assertSame(mTopLayout.getInputImageView(), ((LinearLayout)mTopLayout.getChildAt(2)).getChildAt(0));
		assertSame(mTopLayout.getTimerTextView(), mTopLayout.getChildAt(3));
		assertFalse(mTopLayout.getPreviousButton().isEnabled());
		assertFalse(mTopLayout.getNextButton().isEnabled());
		assertEquals("prev_button", backgroundName(mTopLayout.getPreviousButton()));
		assertEquals("next_button", backgroundName(mTopLayout.getNextButton()));
	}

	@Test
	public void resizeSetsWrapContentHeightOnlyAndPlacesAboveKeypad()
	{
		XKKeypadTopLayout aDefinedTopLayout = null;

		mTopLayout.resizeKeypadTopLayout();
		mTopLayout.setAboveKeypad(KEYPAD_ID);
		// A WRAP_CONTENT height is replaced by 7% of the display height in integer math, e.g. 800
		// px gives 56 px.
		assertEquals(mKeypadActivity.getResources().getDisplayMetrics().heightPixels * 7 / 100, mTopLayout.getLayoutParams().height);
		assertEquals(KEYPAD_ID, ((RelativeLayout.LayoutParams)mTopLayout.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);

		aDefinedTopLayout = newTopLayout(120);
		aDefinedTopLayout.resizeKeypadTopLayout();
		// An explicit height of 120 px is kept unchanged by resize.
		assertEquals(120, aDefinedTopLayout.getLayoutParams().height);
	}

	@Test
	public void previousAndNextFocusCallerFieldAndFinishKeypad()
	{
		LinearLayout aFieldLayout = new LinearLayout(mCallerActivity);
		EditText aFirstEditText = new EditText(mCallerActivity);
		EditText aSecondEditText = new EditText(mCallerActivity);
		InputMethodManager aInputMethodManager = (InputMethodManager)mCallerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		aFirstEditText.setId(1);
		aSecondEditText.setId(2);
		aFieldLayout.addView(aFirstEditText);
		aFieldLayout.addView(aSecondEditText);
		mCallerActivity.setContentView(aFieldLayout);

		// Previous takes the field container and ID 1, while next takes only the caller activity
		// and ID 2; both calls enable their buttons.
		mTopLayout.setPreviousButtonEvent(mKeypadActivity, mCallerActivity, aFieldLayout, 1);
		mTopLayout.setNextButtonEvent(mKeypadActivity, mCallerActivity, 2);
		assertTrue(mTopLayout.getPreviousButton().isEnabled());
		assertTrue(mTopLayout.getNextButton().isEnabled());

		mTopLayout.getPreviousButton().performClick();
		assertTrue(aFirstEditText.isFocused());
		assertTrue(shadowOf(aInputMethodManager).isSoftInputVisible());
		assertTrue(mKeypadActivity.isFinishing());
		// Hiding the keyboard here makes the next-button check prove a fresh show rather than
		// leftover state.
		aInputMethodManager.hideSoftInputFromWindow(aFirstEditText.getWindowToken(), 0);

		mTopLayout.getNextButton().performClick();
		assertTrue(aSecondEditText.isFocused());
		assertTrue(shadowOf(aInputMethodManager).isSoftInputVisible());
		// Masking with SOFT_INPUT_MASK_STATE isolates the state bits from the adjust bits of
		// softInputMode.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, mCallerActivity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
	}

	@Test
	public void fieldSubclassIsFocusedWithoutKeyboardListener()
	{
		MyEditText aEditText = new MyEditText(mCallerActivity);

		aEditText.setId(3);
		mCallerActivity.setContentView(aEditText);
		mTopLayout.setNextButtonEvent(mKeypadActivity, mCallerActivity, 3);
		mTopLayout.getNextButton().performClick();
		assertTrue(aEditText.isFocused());
		assertNull(aEditText.getOnFocusChangeListener());
		assertTrue(mKeypadActivity.isFinishing());
		assertFalse(shadowOf((InputMethodManager)mCallerActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	@Test
	public void hideAndDisableButtons()
	{
		mTopLayout.setPreviousButtonDisable();
		mTopLayout.setNextButtonDisable();
		assertFalse(mTopLayout.getPreviousButton().isClickable());
		assertFalse(mTopLayout.getNextButton().isClickable());
		assertEquals("prev_button_disable", backgroundName(mTopLayout.getPreviousButton()));
		assertEquals("next_button_disable", backgroundName(mTopLayout.getNextButton()));

		// INVISIBLE, unlike GONE, keeps the buttons' layout space.
		mTopLayout.setButtonInvisible();
		assertEquals(View.INVISIBLE, mTopLayout.getPreviousButton().getVisibility());
		assertEquals(View.INVISIBLE, mTopLayout.getNextButton().getVisibility());
	}

	@Test
	public void sessionTimerCountsDownAndReportsExpiry()
	{
		mTopLayout.setXKKeypadCustomInterface(new XKKeypadCustomInterface() {
			@Override
			public void onFinishSessionTime(Context aContext) {
				mFinishedContext = aContext;
			}
		});
		// Trace: 125 s reads "2 : 05". After 66 s, 59 remain, and below a minute the text switches
		// to seconds with a suffix. After 50 more, 9 remain and are shown zero-padded. After 10
		// more, the expiry text appears and the keypad activity is reported.
		mTopLayout.refreshSessionTimer(125);
		assertEquals("보안 세션 2 : 05", timerAfter(0));
		assertEquals("보안 세션 59초", timerAfter(66));
		assertEquals("보안 세션 09초", timerAfter(50));
		assertEquals("보안 세션 만료", timerAfter(10));
		assertSame(mKeypadActivity, mFinishedContext);
	}

	@Test
	public void endStopsTimerAndRefreshRestartsFromFirstDuration()
	{
		mTopLayout.refreshSessionTimer(125);
		assertEquals("보안 세션 1 : 55", timerAfter(10));
		// Once the timer ends, the text stays frozen at 1 : 55 even after 200 more seconds.
		mTopLayout.endSessionTimer();
		assertEquals("보안 세션 1 : 55", timerAfter(200));

		// The test expects the display to restart at 125 s, the value given to the first refresh,
		// not at the 5 passed here.
		mTopLayout.refreshSessionTimer(5);
		assertEquals("보안 세션 2 : 05", timerAfter(0));
	}

	@Test
	public void expiryWithoutInterfaceOnlyChangesText()
	{
		// With no callback set, expiry after 1 s must only change the text and not throw.
		mTopLayout.refreshSessionTimer(1);
		assertEquals("보안 세션 만료", timerAfter(2));
	}
}
