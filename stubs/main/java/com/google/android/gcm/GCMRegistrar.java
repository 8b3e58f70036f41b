package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;

/**
 * Stands in for Google's GCM client (com.google.android.gcm, served by no registry here). No
 * Google service is reached: register() stores at once the id that the service would later hand
 * back, so the next call to getRegistrationId() returns it.
 */
public final class GCMRegistrar {

	private static final String PREFS_NAME = "gcm_registrar";
	private static final String KEY_REG_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** Every device can take GCM here. */
	public static void checkDevice(Context context) {
	}

	/** The stored registration id, "" when there is none. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String senderId) {
		String regId = "gcm-" + senderId + "-" + UUID.randomUUID();
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).commit();
	}
}
