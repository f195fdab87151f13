package com.velrodor.forebet;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Positive button of the no-network dialog: opens the device's network settings. Coming back to
 * the app runs MainActivity.onRestart, which checks the network again.
 */
class NetworkSettingsDialogListener implements DialogInterface.OnClickListener{

	final MainActivity activity;
	
	NetworkSettingsDialogListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

}
