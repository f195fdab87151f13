// Stand-in for Google Play services: answers SUCCESS, as a device with Play services does.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Shows a plain error dialog for an error code. */
	public static void showErrorDialogFragment(int errorCode, Activity activity, int requestCode) {
		new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
