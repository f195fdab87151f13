package com.velrodor.forebet;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class InterstitialAdListener extends AdListener {

	final MainActivity activity;
	
	InterstitialAdListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
		activity.loadInterstitialAd();
	}

}
