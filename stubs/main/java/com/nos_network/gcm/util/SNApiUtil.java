package com.nos_network.gcm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.util.Log;

import com.nos_network.gcm.entity.SNParam;
import com.nos_network.gcm.entity.SNServerResult;

/**
 * Replaces the push server client of the maker's push library (com.nos_network.gcm), written
 * from its callers. Each call POSTs a form to the push server, whose base address (e.g.
 * http://127.0.0.1:8080) is read from the JVM system property "nos.push.server".
 */
public class SNApiUtil {

	private static final String SERVER_PROPERTY = "nos.push.server";

	public static SNParam generateSNPraram() {
		return new SNParam();
	}

	/** Registers the device token with its language. */
	public static SNServerResult devices(SNParam param) {
		return post("/devices", "device_token=" + encode(param.getDeviceToken()) + "&lang=" + encode(param.getLang()));
	}

	public static SNServerResult unregister(String deviceToken) {
		return post("/unregister", "device_token=" + encode(deviceToken));
	}

	/** Reports that the message with this id was opened. */
	public static SNServerResult sendMessageId(String mid) {
		return post("/messages", "mid=" + encode(mid));
	}

	// The server's answer, or null when it cannot be reached or refuses the request.
	private static SNServerResult post(String path, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(SERVER_PROPERTY) + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return new SNServerResult(status, body.toString("UTF-8"));
		} catch (IOException e) {
			Log.e("SN_GCM", "post " + path, e);
			return null;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
