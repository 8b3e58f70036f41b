package com.nos_network.gcm.entity;

/**
 * Replaces the device registration request of the maker's push library (com.nos_network.gcm),
 * written from its callers: the device token and the language sent to the push server.
 */
public class SNParam {

	private String deviceToken;
	private String lang;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
