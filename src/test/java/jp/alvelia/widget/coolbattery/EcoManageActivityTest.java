/*
 * Robolectric tests of the power-saving screen that shows and toggles system settings. Each test
 * sets system state through the shadowed WifiManager, ContentResolver and Settings, then builds
 * the activity. It reads each icon by the drawable resource it was created from, taps views with
 * performClick, and checks the setting the tap wrote. Further tests cover airplane mode blocking
 * radio taps, the fallbacks for mobile data and vibration, and the thresholds that map brightness
 * and timeout values onto states. The screen reads the system again after 5 seconds, which the
 * tests reach by advancing the main looper.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcoManageActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	ContentResolver cr = app.getContentResolver();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	/**
	 * Compares icons by the resource id their drawable was created from, so asserts can name
	 * R.drawable constants directly.
	 */
	int icon(EcoManageActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * performClick runs the view's click listener at once, without any touch events.
	 */
	void tap(EcoManageActivity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Settings.System.getInt without a default throws if the setting was never written, so an
	 * untouched setting fails the test instead of reading as a made-up value.
	 */
	int setting(String name) throws Exception {
		return Settings.System.getInt(cr, name);
	}

	@Test
	public void showsSystemStateAndTapsChangeIt() throws Exception {
		// Seeds wifi on, sync on, haptics on, manual brightness 100, a 45 s timeout and gps among
		// the location providers; Bluetooth is left at its default, off.
		wifi.setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 45000);
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
		EcoManageActivity a = Robolectric.buildActivity(EcoManageActivity.class).setup().get();
		assertEquals(R.drawable.eco_wifi_on, icon(a, R.id.eco_wifi));
		assertEquals(R.drawable.eco_bluetooth_off, icon(a, R.id.eco_bluetooth));
		assertEquals(R.drawable.eco_snys_on, icon(a, R.id.eco_sysn));
		assertEquals(R.drawable.eco_touch_on, icon(a, R.id.eco_touch));
		// Brightness 100 lies in the 87..170 band and the 45000 ms timeout in the 15001..59999
		// band; both are state 1 in the threshold test, and both show the _02 icon.
		assertEquals(R.drawable.eco_brightness_02, icon(a, R.id.eco_brightness));
		assertEquals(R.drawable.eco_timeout_02, icon(a, R.id.eco_timeout));

		tap(a, R.id.eco_wifi);
		assertFalse(wifi.isWifiEnabled());
		tap(a, R.id.eco_bluetooth);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		tap(a, R.id.eco_sysn);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		tap(a, R.id.eco_touch);
		assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		tap(a, R.id.eco_orientation);
		// ACCELEROMETER_ROTATION was never written, and the tap sets it to 1.
		assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
		tap(a, R.id.eco_sound);
		// The sound tap sets the ring stream volume to 7.
		assertEquals(7, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING));

		// brightness 100 reads as 170, so taps go 30, auto, 255
		tap(a, R.id.eco_brightness);
		assertEquals(30, setting(Settings.System.SCREEN_BRIGHTNESS));
		// The tap also sets the window's brightness, scaled to 0..1: 30 / 255 is about 0.118.
		assertEquals(30 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		tap(a, R.id.eco_brightness);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		tap(a, R.id.eco_brightness);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));

		// timeout 45000 reads as 30 s, so taps go 60 s, never, 15 s
		tap(a, R.id.eco_timeout);
		assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		tap(a, R.id.eco_timeout);
		// A value of -1 is stored for the "never" step.
		assertEquals(-1, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		tap(a, R.id.eco_timeout);
		assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));

		// GPS does not change here, so the location settings screen opens and the icon stays on
		tap(a, R.id.eco_gps);
		// getNextStartedActivity returns the intent the gps tap started.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(R.drawable.eco_gps_on, icon(a, R.id.eco_gps));

		// the screen reads the system again 5 s later
		wifi.setWifiEnabled(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.eco_wifi_on, icon(a, R.id.eco_wifi));
	}

	@Test
	public void airplaneModeIgnoresRadioTaps() throws Exception {
		wifi.setWifiEnabled(true);
		EcoManageActivity a = Robolectric.buildActivity(EcoManageActivity.class).setup().get();
		tap(a, R.id.eco_fly);
		// The airplane tap writes the setting and broadcasts the change.
		assertEquals(1, setting(Settings.System.AIRPLANE_MODE_ON));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(sent.size() - 1).getAction());
		tap(a, R.id.eco_wifi);
		tap(a, R.id.eco_bluetooth);
		// While airplane mode is on, the wifi and Bluetooth taps above changed nothing.
		assertTrue(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// The fly icon shows on only after the 5 s refresh has read the new setting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.eco_fly_on, icon(a, R.id.eco_fly));
		tap(a, R.id.eco_fly);
		assertEquals(0, setting(Settings.System.AIRPLANE_MODE_ON));
		tap(a, R.id.eco_wifi);
		// With airplane mode off again, a wifi tap turns wifi off as normal.
		assertFalse(wifi.isWifiEnabled());
	}

	/** This host has no hidden mobile-data calls and no vibrate setting: the screen's fallbacks */
	@Test
	public void mobileDataAndVibrationFallBack() {
		EcoManageActivity a = Robolectric.buildActivity(EcoManageActivity.class).setup().get();
		// -1 is the state the screen keeps when the mobile-data state cannot be read, and a tap
		// does not change it.
		assertEquals(-1, a.data_flow_state);
		tap(a, R.id.eco_data_flow);
		assertEquals(-1, a.data_flow_state);
		assertEquals(R.drawable.eco_data_flow_off, icon(a, R.id.eco_data_flow));

		assertEquals(R.drawable.eco_vibration_off, icon(a, R.id.eco_vibration));
		tap(a, R.id.eco_vibration);
		// The tap switches the icon at once, but the refresh 5 s later reads the system again and
		// shows off.
		assertEquals(R.drawable.eco_vibration_on, icon(a, R.id.eco_vibration));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.eco_vibration_off, icon(a, R.id.eco_vibration));
	}

	@Test
	public void brightnessAndTimeoutReadingsFollowThresholds() {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		EcoManageActivity a = Robolectric.buildActivity(EcoManageActivity.class).setup().get();
		// Pairs of {brightness, expected state}: values up to 86 give 2, 87..170 give 1, and 171
		// and up give 0.
		int[][] brightness = { { 86, 2 }, { 87, 1 }, { 170, 1 }, { 171, 0 }, { 255, 0 } };
		for (int[] c : brightness) {
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, c[0]);
			// Setting() reads the system again, so each new value takes effect without waiting for
			// the timer.
			a.Setting();
			assertEquals("brightness " + c[0], c[1], a.brightness_state);
		}
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		a.Setting();
		// In automatic mode the state is 3, whatever value SCREEN_BRIGHTNESS last held.
		assertEquals(3, a.brightness_state);

		// Pairs of {timeout ms, expected state}: up to 15000 gives 0, 15001..59999 gives 1, 60000
		// and up gives 2, and -1 (never) gives 3.
		int[][] timeout = { { 15000, 0 }, { 15001, 1 }, { 59999, 1 }, { 60000, 2 }, { -1, 3 } };
		for (int[] c : timeout) {
			Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, c[0]);
			a.Setting();
			assertEquals("timeout " + c[0], c[1], a.timeout_state);
		}
	}
}
