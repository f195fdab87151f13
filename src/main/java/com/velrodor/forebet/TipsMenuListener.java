/*
 * Handles a choice from the category popup that MainActivity opens. Each listed item sets the
 * activity's currentTips and loads that category's today page, or the live, value or league page,
 * into the shared WebView. The URL uses the activity's offset, odds format and language, and the
 * WebView is made visible. The listener then calls maybeShowInterstitial, so each choice counts
 * toward the ad schedule. The day buttons later read currentTips to load the same category for
 * another day.
 */
package com.velrodor.forebet;

import android.view.MenuItem;
import android.widget.PopupMenu;

class TipsMenuListener implements PopupMenu.OnMenuItemClickListener{

	final MainActivity activity;
	
	TipsMenuListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        // Item ids match those in MainActivity.onContextItemSelected, which loads the same pages
        // but skips the ad step.
        switch (item.getItemId()) {
	        case R.id.outcometips:
	        	activity.currentTips = "1x2";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.uover:
	        	activity.currentTips = "uover";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=uotoday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	            break;
	        case R.id.htft:
	        	activity.currentTips = "htft";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=httoday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.ggtip:
	        	activity.currentTips = "gg";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=ggtoday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.dbctip:
	        	activity.currentTips = "dbc";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=dbctoday&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.livetips:
	        	// After "livetips", "value" or "leagues" the day buttons load nothing, since they
	        	// handle only five categories.
	        	activity.currentTips = "livetips";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=live&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.valuebets:
	        	activity.currentTips = "value";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=value&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	        case R.id.leagues:
	        	activity.currentTips = "leagues";
	 	 		activity.webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=league&offset=" + activity.timezoneOffset + "&odds=" + activity.oddsType + "&lg=" + activity.language + "&apvr=8");
	 	 		activity.webView.setVisibility(activity.webView.VISIBLE);
	 	 		activity.maybeShowInterstitial();
	        	break;
	    }
		// Returns true even for ids not listed above, so any click counts as handled, with no page
		// loaded and no ad step for those ids.
		return true;
	}

}
