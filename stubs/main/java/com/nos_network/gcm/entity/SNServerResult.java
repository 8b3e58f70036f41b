package com.nos_network.gcm.entity;

/**
 * Replaces the push server's answer of the maker's push library (com.nos_network.gcm), written
 * from its callers: the HTTP status and the body.
 */
public class SNServerResult {

	public final int status;
	public final String body;

	public SNServerResult(int status, String body) {
		this.status = status;
		this.body = body;
	}
}
