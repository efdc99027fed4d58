/*
 * Checks that XKKeypadResources maps each keypad image role to the drawable whose entry name
 * matches, using a Robolectric activity to supply real resources. The shared mResources field must
 * be set before any assertDrawable call, so the test fetches one array first and only then points
 * the helpers at the activity's resources. Most arrays are checked in index order against a name
 * prefix. The clicked-number array is rotated by one place. The test also mutates a returned array
 * to confirm that the getter hands out a fresh copy each time.
 */
package com.nortevia.xecurekeypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XKKeypadResourcesTest {

	/**
	 * Set inside the test before the first helper call; the helpers would throw on null if called
	 * earlier.
	 */
	private Resources mResources = null;

	private void assertDrawable(String aName, int aID)
	{
		// Comparing entry names proves the ID points at the intended image, not just at some
		// drawable that exists.
		assertEquals(aName, mResources.getResourceEntryName(aID));
		assertNotNull(aName, mResources.getDrawable(aID, null));
	}

	private void assertDrawables(String aPrefix, int[] aIDs, int aLength)
	{
		// Checking the length first makes a short array fail with a count mismatch rather than an
		// index exception in the loop.
		assertEquals(aLength, aIDs.length);
		for(int i = 0; i < aLength; i++)
		{
			assertDrawable(aPrefix + i, aIDs[i]);
		}
	}

	@Test
	public void resolvesEveryKeypadImageAndHandsOutCopies()
	{
		Activity aActivity = Robolectric.buildActivity(Activity.class).setup().get();
		XKKeypadResources aKeypadResources = new XKKeypadResources(aActivity);
		int[] aClickedNumberImageIDs = aKeypadResources.getClickedNumberImageIDs();

		mResources = aActivity.getResources();
		assertDrawables("number_", aKeypadResources.getNumberImageIDs(), 10);
		assertDrawables("qwerty_n_", aKeypadResources.getNumberQwertyImageIDs(), 10);
		assertDrawables("qwerty_l_", aKeypadResources.getLowerQwertyImageIDs(), 26);
		assertDrawables("qwerty_u_", aKeypadResources.getUpperQwertyImageIDs(), 26);
		assertDrawables("qwerty_s_", aKeypadResources.getSymbolImageIDs(), 32);
		assertDrawables("qwerty_c_n_", aKeypadResources.getClickedNumberQwertyImageIDs(), 10);
		assertDrawables("qwerty_c_l_", aKeypadResources.getClickedLowerQwertyImageIDs(), 26);
		assertDrawables("qwerty_c_u_", aKeypadResources.getClickedUpperQwertyImageIDs(), 26);
		assertDrawables("qwerty_c_s_", aKeypadResources.getClickedSymbolImageIDs(), 32);
		// The clicked-number array is rotated: index i holds image (i + 9) % 10, so index 0 is
		// image 9, index 1 is image 0 and index 9 is image 8.
		for(int i = 0; i < 10; i++)
		{
			assertDrawable("qwerty_c_n_" + (i + 9) % 10, aClickedNumberImageIDs[i]);
		}
		assertDrawable("qwerty_c_space", aKeypadResources.getClickedSpaceImageID());
		assertDrawable("qwerty_c_blank", aKeypadResources.getClickedBlankImageID());
		assertDrawable("qwerty_blank", aKeypadResources.getBlankImageID());
		assertDrawable("qwerty_space", aKeypadResources.getSpaceImageID());
		assertDrawable("qwerty_refresh", aKeypadResources.getRefreshImageID());
		assertDrawable("qwerty_delete", aKeypadResources.getDeleteImageID());
		assertDrawable("qwerty_ok", aKeypadResources.getCloseImageID());
		assertDrawable("qwerty_shift", aKeypadResources.getShiftImageID());
		assertDrawable("qwerty_symbol", aKeypadResources.getSymbolImageID());
		assertDrawable("number_refresh", aKeypadResources.getNumberRefreshImageID());
		assertDrawable("number_delete", aKeypadResources.getNumberDeleteImageID());
		assertDrawable("number_ok", aKeypadResources.getNumberCloseImageID());
		assertDrawable("number_blank", aKeypadResources.getNumberBlankImageID());
		assertDrawable("qwerty_mag_1", aKeypadResources.getQwertyLeftMagImageID());
		assertDrawable("qwerty_mag_2", aKeypadResources.getQwertyCenterMagImageID());
		assertDrawable("qwerty_mag_3", aKeypadResources.getQwertyRightMagImageID());

		// Zeroing slot 0 of the earlier copy must not show up later: two fresh calls still agree,
		// and slot 0 still names image 9.
		aClickedNumberImageIDs[0] = 0;
		assertArrayEquals(aKeypadResources.getClickedNumberImageIDs(), aKeypadResources.getClickedNumberImageIDs());
		assertDrawable("qwerty_c_n_9", aKeypadResources.getClickedNumberImageIDs()[0]);
	}
}
