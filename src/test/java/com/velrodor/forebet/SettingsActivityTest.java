/*
 * Robolectric tests of SettingsActivity against the default shared preferences. They cover the
 * spinner choices with nothing saved, the stored form of a zone and odds type, and the URL a later
 * MainActivity builds from them. They also check the reverse mapping when the screen reopens.
 */
package com.velrodor.forebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	static SharedPreferences prefs() {
		// The store that the Save button writes and these tests read back.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void opensWithUtcAndDecimalWhenNothingSaved() {
		SettingsActivity activity = open();
		// With nothing saved, the zone is "+00:00" and the odds spinner is at position 0, decimal.
		assertEquals("+00:00", activity.timezoneSpinner.getSelectedItem());
		assertEquals(0, activity.oddsSpinner.getSelectedItemPosition());
	}

	@Test
	public void saveStoresZoneAndOddsAndTheMainScreenUsesThem() {
		SettingsActivity activity = open();
		String[] zones = activity.getResources().getStringArray(R.array.timezone_array);
		// Finds the zone by its label so the test does not depend on the array's order.
		activity.timezoneSpinner.setSelection(Arrays.asList(zones).indexOf("+05:30"));
		activity.oddsSpinner.setSelection(1);
		activity.findViewById(R.id.buttonSave).performClick();
		// "+05:30" becomes "+05.5" through the ":30" replacement, and position 1 stores "frac".
		assertEquals("+05.5", prefs().getString("timezonePref", null));
		assertEquals("frac", prefs().getString("oddsTypePref", null));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());

		Start.network(true, false);
		// The MainActivity built from the returned intent reads both values: offset 05.5 and
		// fractional odds.
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(shadowOf(mainActivity.webView).getLastLoadedUrl().contains("preds=today&offset=05.5&odds=frac&"));

		activity.timezoneSpinner.setSelection(Arrays.asList(zones).indexOf("+05:45"));
		activity.findViewById(R.id.buttonSave).performClick();
		// "+05:45" has no ":30", so only the colon changes, giving "+05.45", and reopening maps it
		// back to "+05:45".
		assertEquals("+05.45", prefs().getString("timezonePref", null));
		assertEquals("+05:45", open().timezoneSpinner.getSelectedItem());
	}

	@Test
	public void reopensWithTheSavedHalfHourZone() {
		// Written directly, as Save would write them, to check the reverse mapping to "+05:30" and
		// position 1.
		prefs().edit().putString("timezonePref", "+05.5").putString("oddsTypePref", "frac").commit();
		SettingsActivity activity = open();
		assertEquals("+05:30", activity.timezoneSpinner.getSelectedItem());
		assertEquals(1, activity.oddsSpinner.getSelectedItemPosition());
	}
}
