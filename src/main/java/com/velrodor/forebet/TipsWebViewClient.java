package com.velrodor.forebet;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the tips WebView and shows the window's progress while a page loads. A
 * finished page sets the current category from its URL and sets up the day buttons again.
 */
class TipsWebViewClient extends WebViewClient {

	final MainActivity activity;
	
	TipsWebViewClient(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.setProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setProgressBarIndeterminateVisibility(false);
		activity.updateCurrentTips();
		activity.setupTipButtons();
	}

}
