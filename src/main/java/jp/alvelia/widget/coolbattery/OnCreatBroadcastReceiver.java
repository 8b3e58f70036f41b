/*
 * Reacts to the widget-creation broadcast by registering the device with GCM and sending the
 * registration id to the push server. onReceive filters on Utils.ONCREAT_ACTION and hands off to
 * sendDeviceIDtoServer. That method reads the id GCM already holds. With no id, it only asks GCM
 * to register. Otherwise it stores the id under widget slot 1 when nothing is stored, unregisters
 * a differing stored id and registers the current one. The two AsyncTask classes run these network
 * calls off the main thread, and nothing here reads their results.
 */
package jp.alvelia.widget.coolbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.nos_network.gcm.entity.SNParam;
import com.nos_network.gcm.entity.SNServerResult;
import com.nos_network.gcm.util.PrefrerencesUtil;
import com.nos_network.gcm.util.SNApiUtil;
import com.nos_network.gcm.util.StringUtil;

public class OnCreatBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	
		if (intent.getAction().equals(Utils.ONCREAT_ACTION)) {
			
			Log.d("SN_GCM", "WidgetMain.Engine::onEnabled");
			
			sendDeviceIDtoServer(context);
		
		}
	}
		
	/**
	 * <b>Function</b> <p> Registers with GCM and sends the registration id to the server. </p>
	 */
	private void sendDeviceIDtoServer(Context context) {

		Log.d("SN_GCM", "sendDeviceIDtoServer");

		GCMRegistrar.checkDevice(context.getApplicationContext());
		
		Log.d("SN_GCM", "registId");

		String registId = GCMRegistrar.getRegistrationId(context.getApplicationContext());
		// An empty id means GCM holds none yet, so this pass only starts registration and makes no
		// server call.
		if (registId.equals("")) {
			GCMRegistrar.register(context.getApplicationContext(), "YOUR_GCM_SENDER_ID");
		} else {
			String registrationId = PrefrerencesUtil.getStringForAppWidget(context, 1, "regist_id", "");
			if (StringUtil.isEmpty(registrationId)) {
				PrefrerencesUtil.setStringForAppWidget(context.getApplicationContext(), 1, "regist_id",
						registId);
			} else {
				// A stored id that differs from GCM's current one is removed from the server
				// first; the stored preference itself is not rewritten here.
				if (!registrationId.equals(registId)) {
					new SNUnregisterServerTask().execute(registrationId);

				}
			}

			// Reached for both a newly stored and an unchanged id, so every enable broadcast that
			// finds an id re-sends it to the server.
			new SNRegisterServerTask().execute(registId);

		}
	}

	/**
	 * <b>Function</b> <p> Unregister Server Task. </p>
	 */
	public class SNUnregisterServerTask extends AsyncTask<String, Void, SNServerResult> {

		protected SNServerResult doInBackground(String... params) {
			return SNApiUtil.unregister(params[0]);
		}
	}

	/**
	 * <b>Function</b> <p> Register Server Task. </p>
	 */
	public class SNRegisterServerTask extends AsyncTask<String, Void, SNServerResult> {

		protected SNServerResult doInBackground(String... params) {
			// Starts from SNApiUtil's generated parameters, then sets the token and locale before
			// posting.
			SNParam sn = SNApiUtil.generateSNPraram();
			sn.setDeviceToken(params[0]);
			sn.setLang(StringUtil.getLocale());
			return SNApiUtil.devices(sn);
		}
	}
}
