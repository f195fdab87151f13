package com.velrodor.forebet;

import android.content.Intent;
import android.view.View;

/**
 * Save button of SettingsActivity: stores the zone in the URL's form ("+05:30" becomes "+05.5",
 * other minutes keep their digits) and the odds type as "dec" or "frac", then returns to
 * MainActivity so that its URLs carry them.
 */
class SaveSettingsListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SaveSettingsListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String timezone = activity.timezoneSpinner.getSelectedItem().toString();
		activity.savePref("timezonePref", timezone.replace(":30", ".5").replace(":", "."));
		activity.savePref("oddsTypePref", activity.oddsSpinner.getSelectedItemPosition() == 0 ? "dec" : "frac");
		
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

}
