/*
 * Picks yesterday's URL from the activity's currentTips through a chain of string compares. It
 * builds the URL from the activity's timezoneOffset, oddsType and language as they stand at click
 * time, shows the WebView, and then always calls maybeShowInterstitial.
 */
package com.velrodor.forebet;

import android.view.View;

/**
 * Loads yesterday's page for the current category. Only "1x2", "uover", "htft", "gg" and "dbc"
 * have one; for the others nothing is loaded.
 */
class YesterdayTipsListener implements View.OnClickListener {

	final MainActivity activity;
	
	YesterdayTipsListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// currentTips must be non-null, since equals is called on it. Category "1x2" maps to
		// preds=yesterday with no prefix: offset "05.5", odds "dec" and language "en" give
		// ...preds=yesterday&offset=05.5&odds=dec&lg=en&apvr=8.
		if(activity.currentTips.equals("1x2")){
			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=yesterday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 		// VISIBLE is the static View constant, reached through the instance.
	 		activity.webView.setVisibility(activity.webView.VISIBLE);
		}
 		else if(activity.currentTips.equals("uover")){
 			// "uover" maps to the prefix "uo", so preds=uoyesterday.
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=uoyesterday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		else if(activity.currentTips.equals("htft")){
 			// "htft" is shortened to "ht", while "gg" and "dbc" below keep their full names.
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=htyesterday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		else if(activity.currentTips.equals("gg")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=ggyesterday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
		else if(activity.currentTips.equals("dbc")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=dbcyesterday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
		// The interstitial counter advances on every click, even when no page was loaded.
		activity.maybeShowInterstitial();
	}

}
