/*
 * Robolectric tests that drive MainActivity through its lifecycle, buttons, menus, WebViewClient
 * and saved state. They check the last URL the shadowed WebView loaded and the "countAdShow"
 * preference that the interstitial logic advances. Each test starts from the same device: Kolkata
 * time zone, Wi-Fi down and mobile up. The activity therefore finds a network and builds URLs with
 * offset 05.5, decimal odds and English.
 */
package com.velrodor.forebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Only preds varies: url("uotoday") fills %s with "uotoday". Offset 05.5 is what the UTC+5:30
	 * default zone gives when no zone has been saved.
	 */
	static final String URL = "http://www.matchtips.example/mobile/index.php?preds=%s&offset=05.5&odds=dec&lg=en&apvr=8";

	@Before
	public void deviceInIndia() {
		// TimeZone.setDefault is JVM-wide, so it is set again before every test rather than
		// relying on test order.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Start.network(false, true);
	}

	static String url(String preds) {
		return String.format(URL, preds);
	}

	static String loaded(MainActivity activity) {
		// Null when the WebView has loaded nothing, which the offline test relies on.
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	static int adCount(MainActivity activity) {
		// Reads 0 when the counter has never been written.
		return activity.prefs.getInt("countAdShow", 0);
	}

	@Test
	public void startOnlineLoadsTodayWithDeviceOffsetAndShowsBanner() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(url("today"), loaded(activity));
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startOfflineShowsDialogWhoseButtonsOpenSettingsOrExit() {
		// Both networks down, replacing the @Before state, so the start loads no page and shows
		// the dialog instead.
		Start.network(false, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertNull(loaded(activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through a Handler message, so the main looper must be
		// idled before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		Start.network(true, false);
		// The restart step runs onRestart, which checks the network again and, now on Wi-Fi, loads
		// today's page.
		controller.pause().stop().restart().start().resume();
		assertEquals(url("today"), loaded(activity));

		Start.network(false, false);
		controller.pause().stop().restart().start().resume();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dayButtonsLoadTheCurrentCategorysDayAndCountEveryClick() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each pair is a category and its URL prefix: "uover" with the tomorrow button gives
		// "uotomorrow", and "1x2" has no prefix, giving plain "today".
		String[][] pages = {{"1x2", ""}, {"uover", "uo"}, {"htft", "ht"}, {"gg", "gg"}, {"dbc", "dbc"}};
		int[] buttons = {R.id.todayButton, R.id.tomorrowButton, R.id.weekendButton, R.id.yesterdayButton};
		String[] days = {"today", "tomorrow", "weekend", "yesterday"};
		int clicks = 0;
		for (String[] page : pages) {
			activity.currentTips = page[0];
			for (int i = 0; i < buttons.length; i++) {
				activity.findViewById(buttons[i]).performClick();
				assertEquals(url(page[1] + days[i]), loaded(activity));
				// Every day-button click adds one to the counter, so after 5 categories by 4
				// buttons it stands at 20.
				assertEquals(++clicks, adCount(activity));
			}
		}
		activity.currentTips = "livetips";
		activity.findViewById(R.id.tomorrowButton).performClick();
		// "livetips" has no tomorrow page, so the URL stays at the last one loaded,
		// "dbcyesterday". The click still raises the counter to 21.
		assertEquals(url("dbcyesterday"), loaded(activity));
		assertEquals(++clicks, adCount(activity));
	}

	@Test
	public void tipsMenuCountsButContextMenuDoesNot() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_mmenu);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(8, popup.getMenu().size());
		// Calls the popup's listener directly with the value-bets item rather than clicking a
		// view.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.valuebets));
		assertEquals("value", activity.currentTips);
		assertEquals(url("value"), loaded(activity));
		assertEquals(1, adCount(activity));

		assertTrue(activity.webView.showContextMenu());
		assertTrue(activity.onContextItemSelected(new RoboMenuItem(R.id.htft)));
		assertEquals("htft", activity.currentTips);
		assertEquals(url("httoday"), loaded(activity));
		// A context-menu choice switches the category and loads its today page, but leaves the
		// counter at 1.
		assertEquals(1, adCount(activity));
	}

	@Test
	public void optionsMenuOpensScreensRefreshesExitsAndGoesHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.action_termuse);
		Intent termsIntent = shadowOf(activity).getNextStartedActivity();
		TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
		assertTrue(termsActivity.getActionBar().isShowing());
		ViewGroup terms = termsActivity.findViewById(android.R.id.content);
		TextView termsText = (TextView) ((ViewGroup) terms.getChildAt(0)).getChildAt(0);
		assertEquals(termsActivity.getString(R.string.terms), termsText.getText().toString());

		// Pushing a history entry makes it the WebView's current URL, which refresh then reloads.
		shadowOf(activity.webView).pushEntryToHistory(url("uotomorrow"));
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		assertEquals(url("uotomorrow"), loaded(activity));

		activity.currentTips = "dbc";
		// Home resets the category to "1x2" from any other and loads today's page.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals("1x2", activity.currentTips);
		assertEquals(url("today"), loaded(activity));

		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyAndBackButtonStepBackThenFinish() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArrayList<View> backButtons = new ArrayList<>();
		// Back buttons are found by their label text, and the first match is used.
		activity.getWindow().getDecorView().findViewsWithText(backButtons, activity.getString(R.string.back), View.FIND_VIEWS_WITH_TEXT);
		for (String preds : new String[] {"today", "uotoday", "httoday"})
			shadowOf(activity.webView).pushEntryToHistory(url(preds));
		// History is today, uotoday, httoday, with httoday current. The button steps back one, the
		// key steps back another, and a key press at the first entry finishes the activity.
		backButtons.get(0).performClick();
		assertEquals(url("uotoday"), activity.webView.getUrl());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(url("today"), activity.webView.getUrl());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialShowsOnSecondAndEveryFourthCountAboveFourThenReloads() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Integer> shownAt = new ArrayList<>();
		activity.interstitialAd = new InterstitialAd(activity) {
			@Override
			public void show() {
				// Records the counter at each show. super.show clears the loaded flag and calls
				// onAdClosed, whose listener loads the next ad.
				shownAt.add(adCount(activity));
				super.show();
			}
		};
		activity.interstitialAd.setAdListener(new InterstitialAdListener(activity));
		// Loaded up front so the first eligible count finds an ad ready.
		activity.loadInterstitialAd();
		for (int i = 0; i < 12; i++)
			activity.findViewById(R.id.todayButton).performClick();
		// Of counts 1 to 12, only 2, 8 and 12 show: the second count, then multiples of four above
		// four, so 4 itself does not.
		assertEquals(List.of(2, 8, 12), shownAt);
		// Still loaded because each close reloaded it.
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void policyPanelShowsUntilClosedAndMoreOpensTerms() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View policy = activity.findViewById(R.id.policytext);
		assertEquals(View.VISIBLE, policy.getVisibility());
		activity.findViewById(R.id.eumorebutton).performClick();
		assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.closePolicy).performClick();
		assertEquals(View.GONE, policy.getVisibility());

		// A second activity in the same test sees the stored "isFirstRun" false, so its panel
		// starts hidden.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, later.findViewById(R.id.policytext).getVisibility());
	}

	@Test
	public void finishedPageSetsCategoryForTheDayButtons() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// Returning true means the client loaded the URL itself in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, url("httomorrow")));
		client.onPageStarted(activity.webView, url("httomorrow"), null);
		client.onPageFinished(activity.webView, url("httomorrow"));
		// The finished URL "httomorrow" sets the category to "htft", so the weekend button then
		// builds "htweekend".
		assertEquals("htft", activity.currentTips);
		activity.findViewById(R.id.weekendButton).performClick();
		assertEquals(url("htweekend"), loaded(activity));
	}

	@Test
	public void recreationKeepsPageAndCategoryRestartReloadsDestroyClears() {
		MainActivity before = Robolectric.buildActivity(MainActivity.class).setup().get();
		before.onContextItemSelected(new RoboMenuItem(R.id.uover));
		shadowOf(before.webView).pushEntryToHistory(url("uotoday"));
		Bundle state = new Bundle();
		before.onSaveInstanceState(state);
		// setup(state) hands the saved bundle to the new activity, which restores both the
		// category and the page.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(state);
		MainActivity activity = controller.get();
		assertEquals("uover", activity.currentTips);
		assertEquals(url("uotoday"), activity.webView.getUrl());

		shadowOf(activity.webView).pushEntryToHistory(url("live"));
		// Restart reloads whatever page is current, here the pushed "live" entry.
		controller.pause().stop().restart().start().resume();
		assertEquals(url("live"), loaded(activity));

		// Destroy clears the WebView's cache and history.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
		assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
	}
}
