package com.nos_network.gcm.service;

import android.app.IntentService;
import android.content.Intent;

import com.nos_network.gcm.util.SNApiUtil;

/**
 * Replaces the message report service of the maker's push library (com.nos_network.gcm), written
 * from its callers: reports the "mid" extra of a pushed message to the push server.
 */
public class SendMessageIdIntentService extends IntentService {

	public SendMessageIdIntentService() {
		super("SendMessageIdIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SNApiUtil.sendMessageId(intent.getStringExtra("mid"));
	}
}
