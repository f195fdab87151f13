/*
 * Click handler for the no-network dialog's exit button: it cancels the dialog, then finishes the
 * MainActivity it was given.
 */
package com.velrodor.forebet;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{

	final MainActivity activity;
	
	ExitDialogListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}

}
