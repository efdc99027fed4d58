/*
 * Walks through a caller app's use of the keypad strip under Robolectric. One activity holds two
 * text fields, and a second holds a 400 px keypad view with the strip above it. The strip is
 * built, sized, anchored and given a number image, with previous disabled and next wired to the
 * second field. A 70 s session timer is then stepped through the main looper and printed. Clicking
 * next ends the run.
 */
package com.nortevia.xecurekeypad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nortevia.xecurekeypad.XKKeypadCustomInterface;
import com.nortevia.xecurekeypad.XKKeypadResources;
import com.nortevia.xecurekeypad.XKKeypadTopLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A caller app's use of the keypad's top strip, run under Robolectric:
 * mvn -q test -Dtest=XKKeypadExample
 */
@RunWith(RobolectricTestRunner.class)
public class XKKeypadExample {

	@Test
	public void run()
	{
		Activity aCallerActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Activity aKeypadActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout aFieldLayout = new LinearLayout(aCallerActivity);
		EditText aNameEditText = new EditText(aCallerActivity);
		EditText aPasswordEditText = new EditText(aCallerActivity);
		RelativeLayout aRootLayout = new RelativeLayout(aKeypadActivity);
		View aKeypadView = new View(aKeypadActivity);
		XKKeypadTopLayout aTopLayout = new XKKeypadTopLayout(aKeypadActivity);
		XKKeypadResources aKeypadResources = new XKKeypadResources(aKeypadActivity);

		aNameEditText.setId(1);
		aPasswordEditText.setId(2);
		aFieldLayout.addView(aNameEditText);
		aFieldLayout.addView(aPasswordEditText);
		aCallerActivity.setContentView(aFieldLayout);

		// ID 100 is the anchor that setAboveKeypad refers to.
		aKeypadView.setId(100);
		aRootLayout.addView(aKeypadView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
		// WRAP_CONTENT lets resizeKeypadTopLayout replace the height with 7% of the display
		// height.
		aRootLayout.addView(aTopLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		aKeypadActivity.setContentView(aRootLayout);

		// Init comes first, as in the tests, which check the buttons, image and timer it builds
		// before other calls use them.
		aTopLayout.initKeypadTopLayout();
		aTopLayout.resizeKeypadTopLayout();
		aTopLayout.setAboveKeypad(100);
		// Index 7 of the number images is the drawable named number_7, per the resource test's
		// in-order check.
		aTopLayout.getInputImageView().setImageResource(aKeypadResources.getNumberImageIDs()[7]);
		aTopLayout.setPreviousButtonDisable();
		// Only next is wired, to field ID 2, so a click moves focus to the password field and
		// finishes the keypad activity.
		aTopLayout.setNextButtonEvent(aKeypadActivity, aCallerActivity, 2);
		System.out.println("strip height " + aTopLayout.getLayoutParams().height + " px, above keypad view "
				+ ((RelativeLayout.LayoutParams)aTopLayout.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
		System.out.println("input image " + aKeypadActivity.getResources().getResourceEntryName(aKeypadResources.getNumberImageIDs()[7]));
		System.out.println("previous clickable " + aTopLayout.getPreviousButton().isClickable() + ", next clickable " + aTopLayout.getNextButton().isClickable());

		aTopLayout.setXKKeypadCustomInterface(new XKKeypadCustomInterface() {
			@Override
			public void onFinishSessionTime(Context aContext) {
				System.out.println("callback: session time is over, the keypad closes");
			}
		});
		// Runs any tasks already queued on the main looper, so the readings below reflect only the
		// timer's own ticks.
		shadowOf(Looper.getMainLooper()).idle();
		aTopLayout.refreshSessionTimer(70);
		// Steps are cumulative, at 0, 15, 65 and 70 s. Expect "1 : 10", then 55 s and 05 s in
		// seconds form, then the expiry text with the callback printed.
		for(int aSeconds : new int[] {0, 15, 50, 5})
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(aSeconds));
			System.out.println("timer: " + aTopLayout.getTimerTextView().getText());
		}

		aTopLayout.getNextButton().performClick();
		System.out.println("next clicked: password field focused " + aPasswordEditText.isFocused()
				+ ", keypad finishing " + aKeypadActivity.isFinishing());
	}
}
