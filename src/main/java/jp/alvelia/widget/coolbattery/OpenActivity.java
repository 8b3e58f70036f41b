/*
 * Handles a tap on a push notification by reporting the message id to the server and opening the
 * URL carried in the extras in a viewing app. init starts SendMessageIdIntentService with the mid
 * extra and returns the sn_userdata URL, but only when both the stored registration id and mid are
 * present; otherwise it returns an empty string. onCreate finishes only after starting the viewer.
 * onActivityResult finishes for any result.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nos_network.gcm.service.SendMessageIdIntentService;
import com.nos_network.gcm.util.PrefrerencesUtil;
import com.nos_network.gcm.util.StringUtil;

public class OpenActivity extends Activity {
	private int REQUEST_CODE = 1;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Log.d("SN_GCM", "OpenActivity::onCreate");
		String extra_url = init(getIntent());
		if (!StringUtil.isEmpty(extra_url)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(extra_url));
			startActivity(i);
			finish();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE) {
			Log.v("REQUEST_CODE", "1");
		}
		finish();
	}
	
	/*
	 * <b>Function</b>
	 * <p> send message id to server and return the user data url </p>
	 */
	private String init(Intent intent) {
		Bundle bundle = intent.getExtras();
	
		if (bundle != null) {
		
			String registrationId = PrefrerencesUtil.getStringForAppWidget(getApplicationContext(), 1, "regist_id", "");
			Log.d("SN_GCM", "registrationId:" + registrationId);
			
			String mid = bundle.getString("mid");
	
			if (!StringUtil.isEmpty(registrationId) && !StringUtil.isEmpty(mid)) {
				/* send message id to server */
				Log.d("SN_GCM", "mid:" + mid);
				Intent serviceintent = new Intent(getApplicationContext(), SendMessageIdIntentService.class);
				serviceintent.putExtra("mid", mid);
				startService(serviceintent);
			}
	
			String url = bundle.getString("sn_userdata");
			
			// Same test as the report above, so a URL is returned only when the message id was
			// also sent.
			if (!StringUtil.isEmpty(registrationId) && !StringUtil.isEmpty(mid)) {
				return url;
			}
		}
		return "";
	}
}
