package com.velrodor.forebet;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Close button of the policy panel: hides it and stores "isFirstRun" false, so later starts do
 * not show it again.
 */
class PolicyCloseListener implements View.OnClickListener {

	final MainActivity activity;
	final LinearLayout policyText;
	
	PolicyCloseListener(MainActivity activity, LinearLayout policyText){
		this.activity = activity;
		this.policyText = policyText;
	}
	
	@Override
	public void onClick(View v) {
		policyText.setVisibility(LinearLayout.GONE);
		activity.prefs.edit().putBoolean("isFirstRun", false).commit();
	}

}
