package com.altaro.sctda;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether to load from the server or from the offline database.
 */
public class InternetConnectionDetector {

	public static boolean isInternetConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false. "Connected" only means a link is up, not that
		// the server can be reached.
		return info != null && info.isConnected();
	}
}
