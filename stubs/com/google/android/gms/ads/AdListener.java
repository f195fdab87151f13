// Stand-in for Google Play services ads: the listener an InterstitialAd tells when its ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {}
}
