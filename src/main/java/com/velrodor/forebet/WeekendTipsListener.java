/*
 * Loads the weekend page for the category in MainActivity.currentTips into the shared WebView,
 * then lets maybeShowInterstitial advance the ad counter.
 */
package com.velrodor.forebet;

import android.view.View;

class WeekendTipsListener implements View.OnClickListener {

	final MainActivity activity;
	
	WeekendTipsListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The URL's preds value is the category prefix plus "weekend", for example "htweekend";
		// categories outside these five load no page at all.
		if(activity.currentTips.equals("1x2")){
			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=weekend&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 		activity.webView.setVisibility(activity.webView.VISIBLE);
		}
 		else if(activity.currentTips.equals("uover")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=uoweekend&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		else if(activity.currentTips.equals("htft")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=htweekend&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		else if(activity.currentTips.equals("gg")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=ggweekend&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		else if(activity.currentTips.equals("dbc")){
 			activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=dbcweekend&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
 			activity.webView.setVisibility(activity.webView.VISIBLE);
 		}
 		// Called on every click, even when no branch matched, so each press adds one to the stored
 		// interstitial count.
 		activity.maybeShowInterstitial();
	}

}
