/*
 * Holds the connectivity setup that the other test classes call before building MainActivity. Its
 * one test starts the app online and prints the loaded URL, the four day-button labels, whether
 * the policy panel and a dialog are showing, and the banner text.
 */
package com.velrodor.forebet;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in Robolectric, its host here, on a device with Wi-Fi connected, and prints what
 * the main screen shows. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Reports WIFI and MOBILE networks with their type names, as a device does. */
	static void network(boolean wifiConnected, boolean mobileConnected) {
		// Sets both types on the application's ConnectivityManager shadow, and each call replaces
		// the earlier info for WIFI and MOBILE.
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
				RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobileConnected));
	}

	private static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
		// Arguments are detailed state, type, subtype 0, available, connected, and the connected
		// flag and the CONNECTED state always agree.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// The type name goes into the private field by reflection, so getTypeName reports "WIFI"
		// or "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void start() {
		// Wi-Fi only, so the start finds a network and loads today's page.
		network(true, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Tips page: " + shadowOf(activity.webView).getLastLoadedUrl());
		for (int id : new int[] {R.id.yesterdayButton, R.id.todayButton, R.id.tomorrowButton, R.id.weekendButton})
			System.out.println("Day button: " + ((Button) activity.findViewById(id)).getText());
		System.out.println("Policy panel shown: " + (activity.findViewById(R.id.policytext).getVisibility() == View.VISIBLE));
		System.out.println("Banner: " + ((TextView) activity.findViewById(R.id.adView)).getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog is null when none was ever shown, hence the null check.
		System.out.println("Dialog shown: " + (dialog != null && dialog.isShowing()));
	}
}
