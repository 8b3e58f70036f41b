package com.nos_network.gcm.util;

import android.content.Context;

/**
 * Replaces the preferences helper of the maker's push library (com.nos_network.gcm), written
 * from its callers: a string per widget id and key, kept in SharedPreferences.
 */
public class PrefrerencesUtil {

	private static final String PREFS_NAME = "sn_gcm";

	public static String getStringForAppWidget(Context context, int appWidgetId, String key, String defValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key + "_" + appWidgetId, defValue);
	}

	public static void setStringForAppWidget(Context context, int appWidgetId, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key + "_" + appWidgetId, value).commit();
	}
}
