/*
 * Builds, in code, a one-row header strip for a keypad screen: previous and next image buttons, a
 * centered input image and a session countdown text. initKeypadTopLayout must run first, once the
 * strip already has LayoutParams, because every other method uses the views it creates. That
 * method also records whether a fixed height was given, so resizeKeypadTopLayout leaves that
 * height alone. The previous and next handlers move focus to a field in the calling activity,
 * raise the soft keyboard for plain EditText fields, and then finish the keypad activity. The
 * inner countdown timer rewrites the timer text each second and calls back the custom interface
 * when the session runs out.
 */
package com.nortevia.xecurekeypad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XKKeypadTopLayout extends LinearLayout{

	private LinearLayout mImageViewLayout = null;
	private ImageButton mPreviousButton = null;
	private ImageButton mNextButton = null;
	private ImageView mInputImageView = null;
	private TextView mTimerTextView = null;
	/**
	 * Created on the first refreshSessionTimer call and reused after that; it is null until then.
	 */
	private RestTimeCountDownTimer mSessionTimer = null;
	private XKKeypadCustomInterface mXKKeypadCustomInterface = null;
	private Context mContext = null;
	/**
	 * Set to true when the height read in initKeypadTopLayout is anything other than WRAP_CONTENT,
	 * whether a fixed size or MATCH_PARENT; it stops resizeKeypadTopLayout from overriding that
	 * height.
	 */
	private boolean mUseDefineHeight = false;

	public XKKeypadTopLayout(Context aContext) {
		super(aContext);
		mContext = aContext;

	}

	public XKKeypadTopLayout(Context aContext, AttributeSet aAttributeSet) {
		super(aContext, aAttributeSet);
		mContext = aContext;
	}

	/**
	 * Turns on the previous button, which initKeypadTopLayout creates disabled, and binds a click
	 * that hands focus to aEditText and then finishes aCurrentActivity. A null aEditText causes a
	 * failure only when the button is clicked.
	 */
	private void setOnClickPreviousButton(final Activity aCurrentActivity, final Activity aCallerActivity, final EditText aEditText)
	{
		mPreviousButton.setClickable(true);
		mPreviousButton.setEnabled(true);
		mPreviousButton.setContentDescription("이전");
		mPreviousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String aEditTextClassName = null;
				String aClassName = null;
				String[] aSplitStringArray = null;

				// The simple class name is the last dot-separated piece of the class string:
				// "class android.widget.EditText" yields EditText. A subclass named PinEdit yields
				// PinEdit, so it skips the keyboard listener below.
				aEditTextClassName = aEditText.getClass().toString();
				aSplitStringArray = aEditTextClassName.split("\\.");
				aClassName = aSplitStringArray[aSplitStringArray.length - 1];

				aEditText.setFocusableInTouchMode(true); //키패드 종료이후 직접 포커스를 줄 EditText에 대해 setFocusableInTouchMode()를 설정
				aEditText.setFocusable(true); //키패드 종료이후 직접 포커스를 줄 EditText에 대해 setFocusable()을 설정

				if(aClassName.equals("EditText") == true)
				{
					// The listener is installed before requestFocus so that it can react to the
					// focus change that call causes. Because hasFocus is not checked, it runs on
					// every later focus change, whether the field gains or loses focus.
					aEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() { //EditText의 포커스를 변경 받기위한 리스너 설정
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							aCallerActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); //자판 자동 올림
							// 이 부분이 키보드를 올려주어야 하는 부분
							InputMethodManager mgr = (InputMethodManager) aCallerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.showSoftInput(v, 0);
						}
					});
				}
				// Focus is moved first and this activity is finished second, so the field already
				// holds focus when the caller's window is shown again.
				aEditText.requestFocus(); //포커스 줌
				aCurrentActivity.finish(); //현재 액티비티 종료
			}
		});
	}
	
	/**
	 * Looks the target up inside aView, for fields held in a view hierarchy other than the
	 * caller's content. An ID that is not found gives null, and a view that is not an EditText
	 * throws ClassCastException at the cast.
	 */
	public void setPreviousButtonEvent(final Activity aCurrentActivity, final Activity aCallerActivity, final View aView, final int aPreviousEditTextID)
	{
		EditText aEditText = null;

		aEditText = (EditText)aView.findViewById(aPreviousEditTextID); //키패드 종료이후 포커스를 줄 EditText 생성

		setOnClickPreviousButton(aCurrentActivity, aCallerActivity, aEditText);
	}

	/**
	 * Same as the overload above, but searches the caller activity's window.
	 */
	public void setPreviousButtonEvent(final Activity aCurrentActivity, final Activity aCallerActivity, final int aPreviousEditTextID)
	{
		EditText aEditText = null;
		
		aEditText = (EditText)aCallerActivity.findViewById(aPreviousEditTextID); //키패드 종료이후 포커스를 줄 EditText 생성

		setOnClickPreviousButton(aCurrentActivity, aCallerActivity, aEditText);	
	}

	/**
	 * Works like setOnClickPreviousButton, with the same class-name test, keyboard listener, focus
	 * request and finish; only the button and its spoken label differ.
	 */
	private void setOnClickNextButton(final Activity aCurrentActivity, final Activity aCallerActivity, final EditText aEditText)
	{
		mNextButton.setClickable(true);
		mNextButton.setEnabled(true);
		mNextButton.setContentDescription("다음");
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String aEditTextClassName = null;
				String aClassName = null;
				String[] aSplitStringArray = null;

				aEditTextClassName = aEditText.getClass().toString();
				aSplitStringArray = aEditTextClassName.split("\\.");
				aClassName = aSplitStringArray[aSplitStringArray.length - 1];

				aEditText.setFocusableInTouchMode(true); //키패드 종료이후 직접 포커스를 줄 EditText에 대해 setFocusableInTouchMode()를 설정
				aEditText.setFocusable(true); //키패드 종료이후 직접 포커스를 줄 EditText에 대해 setFocusable()을 설정

				if(aClassName.equals("EditText") == true)
				{
					aEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() { //EditText의 포커스를 변경 받기위한 리스너 설정
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							aCallerActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); //자판 자동 올림
							// 이 부분이 키보드를 올려주어야 하는 부분
							InputMethodManager mgr = (InputMethodManager) aCallerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.showSoftInput(v, 0);
						}
					});
				}
				aEditText.requestFocus(); //포커스 줌
				aCurrentActivity.finish(); //현재 액티비티 종료
			}
		});
	}
	
	/**
	 * Resolves the next field within aView; the same null and cast rules as setPreviousButtonEvent
	 * apply.
	 */
	public void setNextButtonEvent(final Activity aCurrentActivity, final Activity aCallerActivity, final View aView, final int aNextEditTextID)
	{
		EditText aEditText = null;

		aEditText = (EditText)aView.findViewById(aNextEditTextID); //키패드 종료이후 포커스를 줄 EditText 생성

		setOnClickNextButton(aCurrentActivity, aCallerActivity, aEditText);
	}

	public void setNextButtonEvent(final Activity aCurrentActivity, final Activity aCallerActivity, final int aNextEditTextID)
	{
		EditText aEditText = null;

		aEditText = (EditText)aCallerActivity.findViewById(aNextEditTextID); //키패드 종료이후 포커스를 줄 EditText 생성

		setOnClickNextButton(aCurrentActivity, aCallerActivity, aEditText);
	}

	public TextView getTimerTextView()
	{
		return mTimerTextView;
	}

	public ImageView getInputImageView()
	{
		return mInputImageView;
	}

	public ImageButton getPreviousButton()
	{
		return mPreviousButton;
	}

	public ImageButton getNextButton()
	{
		return mNextButton;
	}

	/**
	 * INVISIBLE keeps the space of both buttons in the row, so the image and the timer do not
	 * shift.
	 */
	public void setButtonInvisible()
	{
		mPreviousButton.setVisibility(View.INVISIBLE);
		mNextButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Blocks clicks and focus and swaps in the prev_button_disable drawable; no method here
	 * switches the background back.
	 */
	public void setPreviousButtonDisable()
	{
		mPreviousButton.setClickable(false);
		mPreviousButton.setFocusable(false);
		mPreviousButton.setFocusableInTouchMode(false);
		mPreviousButton.setBackgroundResource(mContext.getResources().getIdentifier("prev_button_disable", "drawable", mContext.getPackageName()));
	}

	public void setNextButtonDisable()
	{
		mNextButton.setClickable(false);
		mNextButton.setFocusable(false);
		mNextButton.setFocusableInTouchMode(false);
		mNextButton.setBackgroundResource(mContext.getResources().getIdentifier("next_button_disable", "drawable", mContext.getPackageName()));
	}

	/**
	 * Works only when the parent is a RelativeLayout, since the cast throws ClassCastException
	 * otherwise. The rule places this strip directly above the view whose ID is aKeypadID.
	 */
	public void setAboveKeypad(int aKeypadID)
	{
		RelativeLayout.LayoutParams aLayoutParams = null;

		aLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		aLayoutParams.addRule(RelativeLayout.ABOVE, aKeypadID);
		setLayoutParams(aLayoutParams);
	}

	/**
	 * Must be called after the view has LayoutParams, because their height is read first. It must
	 * also run before any button, timer or getter method, since they all use the views created
	 * here.
	 */
	public void initKeypadTopLayout()
	{
		LinearLayout.LayoutParams aLayoutParams = null;
		ViewGroup.LayoutParams aMainLayoutParams = null;

		aMainLayoutParams = getLayoutParams();
		if(aMainLayoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			mUseDefineHeight = true;
		}

		mPreviousButton = new ImageButton(mContext);
		mNextButton = new ImageButton(mContext);

		// Both buttons share one params object: 50 px wide, full height and weight 1. The image
		// container has weight 8 and the timer has no weight, so spare width is split 1:1:8
		// between previous, next and the image area.
		aLayoutParams = new LayoutParams(50, ViewGroup.LayoutParams.MATCH_PARENT, 1);

		mPreviousButton.setLayoutParams(aLayoutParams);
		mPreviousButton.setAdjustViewBounds(true); //요청된 크기에 맞추어 ImageView의 크기를 조절
		mPreviousButton.setBackgroundResource(mContext.getResources().getIdentifier("prev_button", "drawable", mContext.getPackageName()));
		mPreviousButton.setPadding(0, 0, 0, 0);
		// Both buttons start unclickable and disabled until a set...ButtonEvent call binds a
		// target field to them.
		mPreviousButton.setClickable(false);
		mPreviousButton.setEnabled(false);

		mNextButton.setLayoutParams(aLayoutParams);
		mNextButton.setAdjustViewBounds(true); //요청된 크기에 맞추어 ImageView의 크기를 조절
		mNextButton.setBackgroundResource(mContext.getResources().getIdentifier("next_button", "drawable", mContext.getPackageName()));
		mNextButton.setPadding(0, 0, 0, 0);
		mNextButton.setClickable(false);
		mNextButton.setEnabled(false);

		addView(mPreviousButton);
		addView(mNextButton);

		mInputImageView = new ImageView(mContext);
		aLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mInputImageView.setLayoutParams(aLayoutParams);

		mImageViewLayout = new LinearLayout(mContext);
		aLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 8);

		// Centers the input image both horizontally and vertically inside its weighted container.
		mImageViewLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mImageViewLayout.setLayoutParams(aLayoutParams);

		mImageViewLayout.addView(mInputImageView);
		addView(mImageViewLayout); //부모 레이아웃에 mImageViewLayout 추가

		mTimerTextView = new TextView(mContext);
		aLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mTimerTextView.setLayoutParams(aLayoutParams);
		mTimerTextView.setTextColor(Color.BLACK);
		// The timer text sits at the bottom-right corner of its full-height cell.
		mTimerTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		addView(mTimerTextView);
	}

	/**
	 * Sets the height to 7% of the screen height in pixels using integer math, so 1920 * 7 / 100 =
	 * 134. This step is skipped when initKeypadTopLayout found a defined height.
	 */
	public void resizeKeypadTopLayout()
	{
		ViewGroup.LayoutParams aLayoutParams = null;
		int aLayoutHeight = 0;

		aLayoutParams = getLayoutParams();

		// If getLayoutParams returns null, the height write throws NullPointerException and the
		// resize is silently dropped.
		try {
			if (mUseDefineHeight == false) {
				aLayoutHeight = mContext.getResources().getDisplayMetrics().heightPixels * 7 / 100;
				aLayoutParams.height = aLayoutHeight; //mTopLayout의 높이를 화면 높이의 7%로 설정
				setLayoutParams(aLayoutParams);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * aStartTime is in seconds and is used only when the timer is first created: 300 becomes
	 * 300000 ms, ticking every 1000 ms. Later calls cancel and restart that same timer from its
	 * original length and ignore the new value.
	 */
	public void refreshSessionTimer(int aStartTime)
	{
		if(mSessionTimer != null) {
			mSessionTimer.cancel();
		}
		else
		{
			mSessionTimer = new RestTimeCountDownTimer(aStartTime * 1000, 1000);
		}

		mSessionTimer.start();
	}

	/**
	 * Stops the ticking without clearing the timer, so a later refreshSessionTimer restarts it
	 * from its original length. Before the first refresh it does nothing.
	 */
	public void endSessionTimer()
	{
		if(mSessionTimer != null) {
			mSessionTimer.cancel();
		}
	}

	/**
	 * This may be left null, in which case session expiry only updates the timer text.
	 */
	public void setXKKeypadCustomInterface(XKKeypadCustomInterface pXKKeypadCustomInterface)
	{
		mXKKeypadCustomInterface = pXKKeypadCustomInterface;
	}

	private class RestTimeCountDownTimer extends CountDownTimer //보안 세션의 남은 시간을 표시하는 타이머
	{
		public RestTimeCountDownTimer(long aStartTime, long aInterval) {
			super(aStartTime, aInterval);
		}

		/**
		 * Shows the expiry text, then notifies the custom interface with this layout's context if
		 * one has been set.
		 */
		@Override
		public void onFinish()
		{
			mTimerTextView.setText("보안 세션 만료");

			if(mXKKeypadCustomInterface != null) {
				mXKKeypadCustomInterface.onFinishSessionTime(mContext);
			}
		}

		@Override
		public void onTick(long aMillisUntilFinished)
		{
			String aRestTime = new String();
			int aSecond = 0, aMinute = 0;

			// Milliseconds are truncated to whole seconds and then split into minutes and seconds.
			// For example, 125000 gives 2 minutes 5 seconds and the text 2 : 05, while 59999 gives
			// 59 seconds.
			aSecond = (int)(aMillisUntilFinished / 1000);
			aMinute = (aSecond / 60); aSecond %= 60;

			aRestTime += "보안 세션 ";

			if(aMinute != 0) {
				aRestTime += aMinute + " : ";

				if (aSecond < 10) {
					aRestTime += "0" + aSecond;
				} else {
					aRestTime += aSecond;
				}
			}
			else
			{
				// Under one minute the minutes are dropped, and a two-digit second count is
				// followed by the seconds unit; for example, 7000 shows 07 with the unit.
				if (aSecond < 10) {
					aRestTime += "0" + aSecond + "초";
				} else {
					aRestTime += aSecond + "초";
				}
			}

			mTimerTextView.setText(aRestTime);
		}
	}
}
