package com.velrodor.forebet;

import android.content.Intent;
import android.view.View;

/**
 * More button of the policy panel: shows the terms.
 */
class PolicyMoreListener implements View.OnClickListener {

	final MainActivity activity;
	
	PolicyMoreListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TermsActivity.class));
	}

}
