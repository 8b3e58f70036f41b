package com.nos_network.gcm.util;

import java.util.Locale;

/**
 * Replaces the string helper of the maker's push library (com.nos_network.gcm), written from its
 * callers.
 */
public class StringUtil {

	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The default locale, e.g. "ja_JP". */
	public static String getLocale() {
		return Locale.getDefault().toString();
	}
}
