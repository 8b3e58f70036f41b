package co.zg.libs.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class util {

	// debuggable build, set by ContextUtil
	public static boolean DEBUG = false;

	// package name
	public static String app_name;

	// screen size in pixels
	public static int screenWidth;
	public static int screenHeight;

	// true while a wifi network is connected
	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
