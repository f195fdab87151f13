/*
 * Shows the terms layout with the action bar home button enabled, requesting the progress window
 * feature before setContentView as required.
 */
package com.velrodor.forebet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class TermsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		getActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_terms);
	}
	
}
