/*
 * Hosts a WebView that shows tip pages. Each page's query carries the tips day and category, the
 * UTC offset, the odds format and the device language. onCreate reads the offset and odds format
 * from the default shared preferences and wires the day buttons to listener objects that read this
 * activity's package-private fields. It then loads the today page, unless the network check fails
 * or a saved WebView state is restored. The currentTips field holds the chosen category: menus set
 * it, and the day buttons read it to pick which day page to load. A separate private preference
 * file keeps the interstitial counter and the first-run flag.
 */
package com.velrodor.forebet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * Package-private, and the listener classes load pages into it directly through this field.
	 */
	WebView webView;
	private Button todayButton;
	private Button tomorrowButton;
	private Button weekendButton;
	private Button yesterdayButton;
	/**
	 * Created at the end of onCreate; maybeShowInterstitial reads it, so it has to be set before
	 * any tip listener calls that method.
	 */
	InterstitialAd interstitialAd;

	/**
	 * onCreate replaces these with the saved settings, or "dec" and the device's offset, before it
	 * checks the network.
	 */
	String timezone = "none";
	String oddsType = "none";
    	
	/**
	 * When derived from the device, this holds the offset as sent in the offset query parameter:
	 * no plus sign, a dot instead of the colon, and half hours written as .5, for example "05.5"
	 * or "-03.5".
	 */
	String timezoneOffset = "0";
	boolean loaded = false;
	/**
	 * Language code of the device locale, read in onCreate and sent as the lg parameter of every
	 * page URL.
	 */
	String language = ""; 
	
	/**
	 * The private file "localPreferences", kept apart from the default shared preferences that
	 * hold the odds and time zone settings.
	 */
	SharedPreferences prefs;
	
	/**
	 * Selected tips category, for example "1x2", "uover", "htft", "gg", "dbc", "livetips", "value"
	 * or "leagues"; the day button listeners load a page only for the first five.
	 */
	String currentTips;
    
	/**
	 * Formats the default time zone's offset at the current moment, so any daylight saving now in
	 * force is included, as a signed hh:mm string. Hours and minutes come from absolute values of
	 * integer divisions, so the sign is added separately. For example, 19800000 ms gives 5 hours
	 * and 330 % 60 = 30 minutes, "+05:30"; -12600000 ms gives -3 and -30, printed as "-03:30".
	 */
	public static String getUtcOffset() {
		TimeZone localeTimeZone = TimeZone.getDefault();
		int utcOffset = localeTimeZone.getOffset(GregorianCalendar.getInstance(localeTimeZone).getTimeInMillis());

		String offsetString = String.format("%02d:%02d", Math.abs(utcOffset / 3600000),
				Math.abs((utcOffset / 60000) % 60));
		offsetString = (utcOffset >= 0 ? "+" : "-") + offsetString;
		return offsetString;
	}

	/**
	 * Reads a string from the default shared preferences and returns "none" when the key is
	 * absent; callers test for "none" to apply their own defaults.
	 */
	private String getPrefValue(String pref){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString(pref, "none");
	}
	
	/**
	 * Pops the category menu anchored at v; TipsMenuListener handles the chosen item, loads its
	 * page and may show an interstitial.
	 */
	@SuppressLint("NewApi")
	private void showTipsMenu(View v) {
		PopupMenu popup = new PopupMenu(this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.popupmenu, popup.getMenu());
	    popup.setOnMenuItemClickListener( new TipsMenuListener(this));
	    popup.show();
	}
	
	/**
	 * Requests a fresh interstitial; events for this load go to the InterstitialAdListener
	 * attached in onCreate.
	 */
	final void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	final void maybeShowInterstitial(){
		// The counter lives in localPreferences, so it survives restarts, and it grows on every
		// call whether or not an ad is shown.
		int freqCount = prefs.getInt("countAdShow", 0);
		freqCount += 1;
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("countAdShow", freqCount).commit();
	    // shown on the 2nd count, then on every multiple of 4 above 4
	    if(freqCount == 2 || (freqCount>4) && (freqCount % 4 == 0)){
			// Because && binds tighter than ||, counts 2, 8, 12, 16 and so on qualify, while 1, 3
			// to 7 and 9 to 11 do not; a qualifying count passes without an ad if none has
			// finished loading.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
		    }
		}
	}
	
	/**
	 * Returns true when any entry from getAllNetworkInfo whose type name is WIFI or MOBILE,
	 * compared case-insensitively, reports connected; entries of other types never count.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] activeNetworkInfos = connectivityManager.getAllNetworkInfo();
	    
	    boolean wifiok = false;
	    boolean mobileok = false;
	    for (NetworkInfo activeNetworkInfo: activeNetworkInfos){
	    	if(activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI"))
	    		if(activeNetworkInfo.isConnected())	   
	    			wifiok = true;
	    	if(activeNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
	    		if(activeNetworkInfo.isConnected())
	    			mobileok = true;
	    }
	    if(!wifiok && !mobileok) 
	    	return false;
	    else 
	    	return true;
	    	
	}
	
	/**
	 * Offers the network settings button, handled by NetworkSettingsDialogListener, or exit, which
	 * cancels the dialog and finishes this activity.
	 */
	public void showNoNetworkDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.intset);
		builder.setMessage(R.string.inttext);  
		builder.setPositiveButton(R.string.action_settings, new NetworkSettingsDialogListener(this));
	    builder.setNegativeButton(R.string.action_exit, new ExitDialogListener(this));
	    builder.show();
	}
	
	/**
	 * When Google Play services are not available, shows the library's error dialog, passing the
	 * status code as the request code too.
	 */
	public void checkPlayServices(){
		int servicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (servicesAvailable != ConnectionResult.SUCCESS) {
		    GooglePlayServicesUtil.showErrorDialogFragment(servicesAvailable, this, servicesAvailable);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		getActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_main);
		checkPlayServices();
		language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);
		
		// A category saved before recreation comes back here; when the Bundle has none, the
		// category falls back to "1x2".
		if(savedInstanceState != null)
			currentTips = savedInstanceState.getString("currTips");
		if(currentTips == null){
			currentTips = "1x2";
		}
		
		// Each button gets its listener from the fields near the end of the class, which were
		// built with this activity as part of construction, before onCreate ran.
		todayButton = findViewById(R.id.todayButton);
    	todayButton.setOnClickListener(todayListener);
    	
    	tomorrowButton = findViewById(R.id.tomorrowButton);
    	tomorrowButton.setOnClickListener(tomorrowListener);
    	
    	weekendButton = findViewById(R.id.weekendButton);
    	weekendButton.setOnClickListener(weekendListener);
    	
    	yesterdayButton = findViewById(R.id.yesterdayButton);
    	yesterdayButton.setOnClickListener(yesterdayListener);
    	
		webView = findViewById(R.id.forebet);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
   	 	webView.setWebViewClient(new TipsWebViewClient(this));
   	 	registerForContextMenu(webView);
   	 		// Odds format is the saved oddsTypePref, or "dec" when nothing is stored.
   	 		oddsType = getPrefValue("oddsTypePref");
	 		if(oddsType.equals("none"))
	 			oddsType = "dec";
	 		
	 		timezone = getPrefValue("timezonePref");
	 		// With no saved time zone the device offset is reshaped for the URL: "+05:30" becomes
	 		// "+05.30", then "+05.5" by swapping "30" for "5", and the plus is removed below to
	 		// give "05.5"; a whole-hour offset such as "+02:00" ends as "02.00".
	 		if(timezone.equals("none")){
	 			timezoneOffset = getUtcOffset();
	 			timezoneOffset = timezoneOffset.replace(":", ".");
	 			if(timezoneOffset.contains("30")){
	 				timezoneOffset = timezoneOffset.replace("30", "5");
	 			}
	 		}
   	 		else{
   	 			// A saved time zone is used as stored, apart from losing any plus sign on the next
   	 			// step.
   	 			timezoneOffset = timezone;
   	 		}
   	 		
   	 		timezoneOffset = timezoneOffset.replace("+", "");
	 	
   	 	// Without a network only the dialog appears and no page loads; the banner, the policy
   	 	// panel and the interstitial setup below still run.
   	 	if(!isNetworkAvailable()){
   	 		showNoNetworkDialog();
   	 	}
   	 	else{
   	 		webView.setVisibility(webView.VISIBLE);
	 		
   	 		// After recreation the WebView's saved page and back stack are restored instead of
   	 		// loading the today page.
   	 		if(savedInstanceState != null)
   	 			webView.restoreState(savedInstanceState);
   	 		else{
   	 			// On a fresh start the category is reset to "1x2" to match the today page loaded
   	 			// next.
   	 			currentTips = "1x2";
   	 			webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + timezoneOffset +"&odds=" + oddsType + "&lg=" + language + "&apvr=8");
   	 		}
   	 		
   	 	}  
   	 	AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
   	 	
   	 	// isFirstRun defaults to true, so the policy panel shows until that flag is stored as
   	 	// false; PolicyCloseListener is given the panel itself.
   	 	if(prefs.getBoolean("isFirstRun", true)){
			LinearLayout policyText = findViewById(R.id.policytext);
			policyText.setVisibility(LinearLayout.VISIBLE);
			
			Button moreButton = findViewById(R.id.eumorebutton);
	    	moreButton.setOnClickListener(new PolicyMoreListener(this));
	    	
	    	final Button hideButton = findViewById(R.id.closePolicy);
	    	hideButton.setOnClickListener(new PolicyCloseListener(this, policyText));
		}
   	 	// The interstitial unit id comes from resources, and the first ad is requested at once, so
   	 	// one can be loaded by the time maybeShowInterstitial checks isLoaded.
   	 	interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_inter));
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		loadInterstitialAd();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.popupmenu, menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's cache, including its files on disk, and its navigation history as
		// the activity goes away.
		webView.clearCache(true);
   	 	webView.clearHistory();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            	if (event.getAction() == KeyEvent.ACTION_DOWN){
	            	if(webView.canGoBack()){
	            		webView.goBack();
	            	}
	            	else
	            		finish();
            	return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Field initializers run as the activity is constructed, so each listener holds this activity
	 * from the start and reads its fields only when a button is clicked.
	 */
	View.OnClickListener todayListener = new TodayTipsListener(this);

    View.OnClickListener tomorrowListener = new TomorrowTipsListener(this);
    
    View.OnClickListener weekendListener = new WeekendTipsListener(this);
    
    View.OnClickListener yesterdayListener = new YesterdayTipsListener(this);
    
    /**
     * Puts back each day button's standard listener and label and makes the yesterday button
     * visible again.
     */
    public void setupTipButtons(){
    	
    	todayButton.setOnClickListener(todayListener);
    	todayButton.setText(R.string.today_tips);
    		
    	tomorrowButton.setOnClickListener(tomorrowListener);
    	tomorrowButton.setText(R.string.tomorrow_tips);
    	
    	weekendButton.setOnClickListener(weekendListener);
    	weekendButton.setText(R.string.weekend_tips);
    	
    	yesterdayButton.setOnClickListener(yesterdayListener);
    	yesterdayButton.setVisibility(Button.VISIBLE);
    }
    
    /**
     * Infers the category from the WebView's current URL, and a null URL resets it to "1x2". The
     * checks are independent ifs, so a later match overrides an earlier one, and a URL that
     * matches none, such as one with preds=ggtoday, leaves currentTips unchanged. For example,
     * preds=uotoday matches only "preds=uo" and gives "uover", while preds=dbctoday gives "dbc".
     */
    public void updateCurrentTips(){
    	String lastSearchStr = webView.getUrl();
	 	
	 	if(lastSearchStr == null)
	 		currentTips = "1x2";
	 	else{
	 		if(lastSearchStr.contains("preds=today") || lastSearchStr.contains("preds=tomorrow") || lastSearchStr.contains("preds=weekend") || lastSearchStr.contains("preds=yesterday"))
	 			currentTips = "1x2";
	 		if(lastSearchStr.contains("preds=lscr"))
	 			currentTips = "lscr";
	 		if(lastSearchStr.contains("preds=live"))
	 			currentTips = "livetips";
	 		if(lastSearchStr.contains("preds=league"))
	 			currentTips = "leagues";
	 		if(lastSearchStr.contains("preds=value"))
	 			currentTips = "value";
	 		if(lastSearchStr.contains("preds=uo"))
	 			currentTips = "uover";
	 		if(lastSearchStr.contains("preds=ht"))
	 			currentTips = "htft";
	 		if(lastSearchStr.contains("preds=dbc"))
	 			currentTips = "dbc";
	 	}
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
		outState.putString("currTips", currentTips);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Bundle outState = new Bundle();
		webView.saveState(outState);
	}
	
	@Override
	protected void onRestart() {
		if(!isNetworkAvailable()){
	 		showNoNetworkDialog();
		}
	 	else{
	   		String lastSearchStr = webView.getUrl();
		 	
		 	if(lastSearchStr == null){
		 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
		 		webView.setVisibility(webView.VISIBLE);
		 	}
		 		
		 	else{
		 		webView.loadUrl(lastSearchStr);
		 		webView.setVisibility(webView.VISIBLE);
		 	}
		}
		super.onRestart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	/**
	 * Same back behaviour as the back key; the View parameter matches the signature of a layout
	 * onClick handler.
	 */
	public void finishActivity(View view){
    	if(webView.canGoBack())
    		webView.goBack();
    	else
    		finish();
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.outcometips:
	        	currentTips = "1x2";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.uover:
	        	currentTips = "uover";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=uotoday&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.htft:
	        	currentTips = "htft";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=httoday&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.ggtip:
	        	currentTips = "gg";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=ggtoday&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.dbctip:
	        	currentTips = "dbc";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=dbctoday&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.livetips:
	        	currentTips = "livetips";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=live&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.valuebets:
	        	currentTips = "value";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=value&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        case R.id.leagues:
	        	currentTips = "leagues";
	 	 		webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=league&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
	 	 		webView.setVisibility(webView.VISIBLE);
	            return true;
	        default:
	            return super.onContextItemSelected(item);
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_mmenu:
				// The popup is anchored to the action bar item's view, looked up by the item id.
				showTipsMenu(findViewById(R.id.action_mmenu));
				return true;
		    case R.id.action_settings:
		    	Intent intent = new Intent(this, SettingsActivity.class);
		    	startActivity(intent);
		        return true;
		    case R.id.action_exit:
		    	// Exit sends the user to the home screen in a new task, then finishes this
		    	// activity.
		    	Intent setIntent = new Intent(Intent.ACTION_MAIN);
	            setIntent.addCategory(Intent.CATEGORY_HOME);
	            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(setIntent);
	            finish();
		        return true;
		    case R.id.action_refresh:
		    	// Refresh reloads the current URL, or the today page when none is loaded, and does
		    	// nothing at all without a network.
		    	String lastSearchStr = webView.getUrl();
		    	if(isNetworkAvailable()){
		    		if(lastSearchStr == null){
		    			webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
		    			webView.setVisibility(webView.VISIBLE);
			 	 	}
			 	 	else{
			 	 		webView.loadUrl(lastSearchStr);
			 	 		webView.setVisibility(webView.VISIBLE);
			 	 	}
		    	}
		        return true;
		    case R.id.action_termuse:
		    	Intent termsIntent = new Intent(this, TermsActivity.class);
		    	startActivity(termsIntent);
		    	return true;
		     case android.R.id.home:
		    	 // The home button resets the category to outcome tips and loads today's page.
		    	 currentTips = "1x2";
		    	 webView.loadUrl("http://www.matchtips.example/mobile/index.php?preds=today&offset=" + timezoneOffset + "&odds=" + oddsType + "&lg=" + language + "&apvr=8");
		    	 return true;
		    default:
		        return super.onOptionsItemSelected(item);
		}
	}

}
