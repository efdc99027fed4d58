/*
 * Resolves, once at construction, the drawable resource IDs a keypad needs for its key faces. It
 * builds each name from a fixed prefix plus an index and looks it up with Resources.getIdentifier
 * in the activity's own package. Digit, lowercase, uppercase and symbol faces and their pressed
 * variants go into fixed-length int arrays, while the control keys, blank cells and magnifier
 * popups each get a single int. Array getters return copies made by getCopyArray, so callers
 * cannot change the tables filled here.
 */
package com.nortevia.xecurekeypad;

import android.app.Activity;

public class XKKeypadResources {

	private Activity mActivity = null;
	/**
	 * Each key-face array is indexed by the number that ends its drawable name, so slot 3 of the
	 * digit array holds the ID looked up as number_3. A name that is absent from the package
	 * leaves 0 in its slot, because getIdentifier returns 0 for unknown names.
	 */
	private int[] mNumberImageIDs = new int[10];
	private int[] mNumberQwertyImageIDs = new int[10];
	private int[] mLowerQwertyImageIDs = new int[26];
	private int[] mUpperQwertyImageIDs = new int[26];
	private int[] mSymbolImageIDs = new int[32];

	/**
	 * Pressed-state counterparts are filled in the same index order as the arrays above, except
	 * the pressed digit array, whose mapping is shifted by one place in initKeypadImageResources.
	 */
	private int[] mClickedNumberImageIDs = new int[10];
	private int[] mClickedNumberQwertyImageIDs = new int[10];
	private int[] mClickedLowerQwertyImageIDs = new int[26];
	private int[] mClickedUpperQwertyImageIDs = new int[26];
	private int[] mClickedSymbolImageIDs = new int[32];

	private int mClickedSpaceImageID = 0;
	private int mClickedBlankImageID = 0;
	private int mBlankImageID = 0;
	private int mSpaceImageID = 0;
	private int mRefreshImageID = 0;
	private int mDeleteImageID = 0;
	private int mCloseImageID = 0;
	private int mShiftImageID = 0;
	private int mSymbolImageID = 0;
	private int mNumberRefreshImageID = 0;
	private int mNumberDeleteImageID = 0;
	private int mNumberCloseImageID = 0;
	private int mNumberBlankImageID = 0;

	private int mQwertyCenterMagImageID = 0;
	private int mQwertyRightMagImageID = 0;
	private int mQwertyLeftMagImageID = 0;

	/**
	 * The activity must be non-null, because its package name and Resources drive every lookup;
	 * all IDs are resolved here before any getter can run.
	 */
	public XKKeypadResources(Activity aActivity)
	{
		mActivity = aActivity;
		initKeypadImageResources();
	}

	private void initKeypadImageResources() //자원 ID 삽입
	{
		int aNumberImageCount = 0, aQwertyImageCount = 0, aSymbolImageCount = 0;
		String aPackageName = null;
		String aResourceName = null;

		// Every lookup searches the hosting app's own package, so the drawables must be bundled
		// with the app that shows the keypad.
		aPackageName = mActivity.getPackageName();

		for(aNumberImageCount = 0; aNumberImageCount < mNumberImageIDs.length; aNumberImageCount++)
		{
			aResourceName = "number_" + aNumberImageCount;
			mNumberImageIDs[aNumberImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_n_" + aNumberImageCount;
			mNumberQwertyImageIDs[aNumberImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_c_n_" + aNumberImageCount;
			mClickedNumberQwertyImageIDs[aNumberImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			// The pressed digit image comes from the qwerty pressed set shifted down by one with
			// wraparound: index 0 takes qwerty_c_n_9, index 3 takes qwerty_c_n_2 and index 9 takes
			// qwerty_c_n_8. mClickedNumberQwertyImageIDs keeps the unshifted names.
			if(aNumberImageCount == 0)
			{
				aResourceName = "qwerty_c_n_" + (mNumberImageIDs.length-1);
			}
			else
			{
				aResourceName = "qwerty_c_n_" + (aNumberImageCount-1);
			}
			mClickedNumberImageIDs[aNumberImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);
		}

		// One loop fills all four letter arrays because they share the length 26; index 0 of each
		// array maps to the _0 name of its set.
		for(aQwertyImageCount = 0; aQwertyImageCount < mLowerQwertyImageIDs.length; aQwertyImageCount++)
		{
			aResourceName = "qwerty_l_" + aQwertyImageCount;
			mLowerQwertyImageIDs[aQwertyImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_c_l_" + aQwertyImageCount;
			mClickedLowerQwertyImageIDs[aQwertyImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_u_" + aQwertyImageCount;
			mUpperQwertyImageIDs[aQwertyImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_c_u_" + aQwertyImageCount;
			mClickedUpperQwertyImageIDs[aQwertyImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);
		}

		// Symbol faces run from qwerty_s_0 through qwerty_s_31, matching the 32-slot arrays.
		for(aSymbolImageCount = 0; aSymbolImageCount < mSymbolImageIDs.length; aSymbolImageCount++)
		{
			aResourceName = "qwerty_s_" + aSymbolImageCount;
			mSymbolImageIDs[aSymbolImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);

			aResourceName = "qwerty_c_s_" + aSymbolImageCount;
			mClickedSymbolImageIDs[aSymbolImageCount] = mActivity.getResources().getIdentifier(aResourceName, "drawable", aPackageName);
		}

		mClickedSpaceImageID = mActivity.getResources().getIdentifier("qwerty_c_space", "drawable", aPackageName);
		mClickedBlankImageID = mActivity.getResources().getIdentifier("qwerty_c_blank", "drawable", aPackageName);
		mBlankImageID = mActivity.getResources().getIdentifier("qwerty_blank", "drawable", aPackageName);
		mSpaceImageID = mActivity.getResources().getIdentifier("qwerty_space", "drawable", aPackageName);
		mRefreshImageID = mActivity.getResources().getIdentifier("qwerty_refresh", "drawable", aPackageName);
		mDeleteImageID = mActivity.getResources().getIdentifier("qwerty_delete", "drawable", aPackageName);
		// The close IDs for both keypads are resolved from the drawables whose names end in _ok.
		mCloseImageID = mActivity.getResources().getIdentifier("qwerty_ok", "drawable", aPackageName);
		mShiftImageID = mActivity.getResources().getIdentifier("qwerty_shift", "drawable", aPackageName);
		mSymbolImageID = mActivity.getResources().getIdentifier("qwerty_symbol", "drawable", aPackageName);
		mNumberRefreshImageID = mActivity.getResources().getIdentifier("number_refresh", "drawable", aPackageName);
		mNumberDeleteImageID = mActivity.getResources().getIdentifier("number_delete", "drawable", aPackageName);
		mNumberCloseImageID = mActivity.getResources().getIdentifier("number_ok", "drawable", aPackageName);
		mNumberBlankImageID = mActivity.getResources().getIdentifier("number_blank", "drawable", aPackageName);

		// The three magnifier images are chosen by key position: left, center and right map to
		// qwerty_mag_1, qwerty_mag_2 and qwerty_mag_3.
		mQwertyLeftMagImageID = mActivity.getResources().getIdentifier("qwerty_mag_1", "drawable", aPackageName);
		mQwertyCenterMagImageID = mActivity.getResources().getIdentifier("qwerty_mag_2", "drawable", aPackageName);
		mQwertyRightMagImageID = mActivity.getResources().getIdentifier("qwerty_mag_3", "drawable", aPackageName);
	}

	/**
	 * Returns a new array with the same IDs, so writing into the result leaves this object's
	 * tables unchanged. A null source throws NullPointerException when its length is read, and an
	 * empty source gives an empty array.
	 */
	public int[] getCopyArray(int[] aSourceArray)
	{
		int i = 0;
		int aLength = aSourceArray.length;
		int[] aCopyArray = new int[aLength];

		for(i = 0; i < aLength; i++)
		{
			aCopyArray[i] = aSourceArray[i];
		}

		return aCopyArray;
	}

	/**
	 * Every array getter goes through getCopyArray, so each call allocates a new array; cache the
	 * result if it is read often.
	 */
	public int[] getNumberImageIDs()
	{
		return getCopyArray(mNumberImageIDs);
	}

	public int[] getNumberQwertyImageIDs()
	{
		return getCopyArray(mNumberQwertyImageIDs);
	}

	public int[] getLowerQwertyImageIDs()
	{
		return getCopyArray(mLowerQwertyImageIDs);
	}

	public int[] getUpperQwertyImageIDs()
	{
		return getCopyArray(mUpperQwertyImageIDs);
	}

	public int[] getSymbolImageIDs()
	{
		return getCopyArray(mSymbolImageIDs);
	}

	public int[] getClickedNumberImageIDs()
	{
		return getCopyArray(mClickedNumberImageIDs);
	}

	public int[] getClickedNumberQwertyImageIDs()
	{
		return getCopyArray(mClickedNumberQwertyImageIDs);
	}

	public int[] getClickedLowerQwertyImageIDs()
	{
		return getCopyArray(mClickedLowerQwertyImageIDs);
	}

	public int[] getClickedUpperQwertyImageIDs()
	{
		return getCopyArray(mClickedUpperQwertyImageIDs);
	}

	public int[] getClickedSymbolImageIDs()
	{
		return getCopyArray(mClickedSymbolImageIDs);
	}

	/**
	 * The single-image getters return the stored int directly, and a value of 0 means the named
	 * drawable was not found at construction.
	 */
	public int getClickedSpaceImageID()
	{
		return mClickedSpaceImageID;
	}

	public int getClickedBlankImageID()
	{
		return mClickedBlankImageID;
	}

	public int getBlankImageID()
	{
		return mBlankImageID;
	}

	public int getSpaceImageID()
	{
		return mSpaceImageID;
	}

	public int getRefreshImageID()
	{
		return mRefreshImageID;
	}

	public int getDeleteImageID()
	{
		return mDeleteImageID;
	}

	public int getCloseImageID()
	{
		return mCloseImageID;
	}

	public int getShiftImageID()
	{
		return mShiftImageID;
	}

	public int getSymbolImageID()
	{
		return mSymbolImageID;
	}

	public int getNumberRefreshImageID()
	{
		return mNumberRefreshImageID;
	}

	public int getNumberDeleteImageID()
	{
		return mNumberDeleteImageID;
	}

	public int getNumberCloseImageID()
	{
		return mNumberCloseImageID;
	}

	public int getNumberBlankImageID()
	{
		return mNumberBlankImageID;
	}

	public int getQwertyLeftMagImageID()
	{
		return mQwertyLeftMagImageID;
	}

	public int getQwertyCenterMagImageID()
	{
		return mQwertyCenterMagImageID;
	}

	public int getQwertyRightMagImageID()
	{
		return mQwertyRightMagImageID;
	}
}
