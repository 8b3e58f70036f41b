/*
 * Reads and changes phone settings, including ring volume, vibration, airplane mode, touch
 * feedback, mobile data, brightness, screen timeout, rotation, live wallpaper, Wi-Fi, Bluetooth,
 * ringer mode, account sync and GPS. Most methods fetch a system service or a ContentResolver from
 * the Context they are passed, then read or write one system setting. No state is kept between
 * calls. Mobile data is reached through reflection on the connectivity service. The GPS toggle
 * falls back to the location settings screen when a broadcast does not change the state.
 */
package cn.zg.model.full;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * @desc: 手机各项设置管理
 * 
 * 
 */

public class EcoManage {

	IntentFilter airIntentFilter;

	/**
	 * 设置铃声
	 * 
	 * */

	public void setSound(int sound, Activity activity) {
		// The index goes to the ring stream unchanged, and flags 0 asks for no volume UI or sound;
		// getSound reads back the same stream.
		AudioManager am = (AudioManager) activity
				.getSystemService(Activity.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_RING, sound, 0);

	}

	/**
	 * 获取铃声大小
	 * 
	 * */

	public int getSound(Activity activity) {
		AudioManager am = (AudioManager) activity
				.getSystemService(Activity.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_RING);

	}

	/**
	 * 获取振动的状态
	 * 
	 * */

	public boolean getVibration(Activity activity) {

		AudioManager am = (AudioManager) activity
				.getSystemService(Activity.AUDIO_SERVICE);
		// The answer depends on both the ringer mode and the ringer vibrate setting that
		// setVibration and cancel change.
		return am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);

	}

	/**
	 * 设置手机的振动效果
	 * 
	 * */

	public void setVibration(long time, Activity activity) {

		AudioManager am = (AudioManager) activity
				.getSystemService(Activity.AUDIO_SERVICE);
		// Only switches the ringer vibrate setting on; cancel is the matching call that switches
		// it off.
		am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				AudioManager.VIBRATE_SETTING_ON);

	}

	public void cancel(Activity activity) {
		AudioManager am = (AudioManager) activity
				.getSystemService(Activity.AUDIO_SERVICE);
		am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				AudioManager.VIBRATE_SETTING_OFF);

	}

	/***
	 * 查看是否处于飞行模式下
	 * 
	 * @param activity
	 * @return true:处于飞行模式下false：不是飞行模式
	 */
	public boolean isFly(Activity activity) {
		// A missing key reads as 0, so a device without the setting reports not in airplane mode.
		int isAirplaneMode = Settings.System.getInt(
				activity.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return isAirplaneMode == 1 ? true : false;
	}

	/***
	 * 设置飞行模式
	 * 
	 * @param contex
	 */

	public void setFly(Context contex) {

		// The value is stored as the string "1", and isFly parses it back through getInt. The
		// broadcast goes out after the write so that receivers see the new value.
		Settings.System.putString(contex.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, "1");
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		contex.sendBroadcast(intent);

	}

	/***
	 * 关闭飞行模式
	 * 
	 * @param contex
	 */
	public void closeAirplane(Context contex) {

		// Mirror of setFly: writes "0", then broadcasts the change so listeners re-read the
		// setting.
		Settings.System.putString(contex.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, "0");

		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		contex.sendBroadcast(intent);

	}

	/***
	 * 设置虚拟按键触摸反馈
	 */
	public void setHapticFeedback(ContentResolver contentResolver, int value) {
		Settings.System.putInt(contentResolver,
				Settings.System.HAPTIC_FEEDBACK_ENABLED, value);
	}

	/***
	 * 查看虚拟按键触摸反馈
	 */
	public int isHapticFeedback(ContentResolver contentResolver) {
		// The default of -1 lets callers tell a missing key apart from a stored 0 or 1.
		return Settings.System.getInt(contentResolver,
				Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
	}

	public void toggleMobileData(Context context, boolean enabled) {
		final ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Reads the private mService field of the ConnectivityManager to get the inner service
			// object, then finds setMobileDataEnabled(boolean) on that object's runtime class and
			// invokes it. If any step throws, the stack trace is printed and the call has no
			// effect.
			final Field iConMgrField = Class.forName(conMgr.getClass().getName()).getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			final Object iConMgr = iConMgrField.get(conMgr);
			final Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());  
			final Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);  
			setMobileDataEnabledMethod.setAccessible(true);
		    setMobileDataEnabledMethod.invoke(iConMgr, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
	}

	public String getMobileData(Context context) {
		String s = "null";
		final ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			final Field iConMgrField = Class.forName(
					conMgr.getClass().getName()).getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			final Object iConMgr = iConMgrField.get(conMgr);
			final Class<?> iConMgrClass = Class.forName(iConMgr.getClass()
					.getName());
			final Method getMobileDataEnabledMethod = iConMgrClass
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			// The Boolean result becomes "true" or "false". If any reflective step fails, the
			// method returns the literal string "null" set at the start.
			s = getMobileDataEnabledMethod.invoke(iConMgr).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/*****************************************************************************************************
	 * 
	 * 获得自动亮度状态
	 * 
	 */

	public static boolean isAutoBrightness(ContentResolver contentResolver) {
		boolean automicBrightness = false;
		try {
			// If the key is missing, getInt throws SettingNotFoundException; it is caught, and the
			// method reports manual mode (false).
			automicBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/*********************************************************************************************************
	 * 
	 * 获得屏幕亮度值
	 * 
	 */

	public static int getScreenBrightness(Activity activity) {
		int nowBrightnessValue = 0;
		ContentResolver contentResolver = activity.getContentResolver();
		try {
			// On any failure the method returns 0, which cannot be told apart from a stored
			// brightness of 0.
			nowBrightnessValue = Settings.System.getInt(
					contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/*********************************************************************************************************
	 * 
	 * 设置屏幕亮度
	 * 
	 */

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps the 0–255 scale to the window's 0–1 range, for example 128 × (1/255) ≈ 0.502. This
		// changes only this activity's window; saveBrightness writes the system setting.
		lp.screenBrightness = brightness * (1f / 255f);
		activity.getWindow().setAttributes(lp);
	}

	/*********************************************************************************************************
	 * 
	 * 停止自动亮度调节
	 * 
	 */

	public static void stopAutoBrightness(Activity activity) {
		// Switching to manual mode stops the system from overriding the stored SCREEN_BRIGHTNESS
		// value.
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/*********************************************************************************************************
	 * 
	 * 开启亮度自动调节
	 * 
	 */
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/*********************************************************************************************************
	 * 
	 * 保存亮度设置状态
	 * 
	 */

	public static void saveBrightness(ContentResolver resolver,
			int brightness) {
		// The Uri is looked up for the same key that is written next, so the change notice reaches
		// observers of that setting.
		Uri uri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		// Observers registered on the SCREEN_BRIGHTNESS Uri are told only after the new value is
		// stored.
		resolver.notifyChange(uri, null);
	}

	/***
	 * 切换超时
	 */
	public void toggleTimeOut(Context context) {
		try {
			// Flips between a short and a "long" timeout. For example, 30000 ms becomes 15000,
			// while 15000 or less becomes -1. If the key is missing, the exception is printed and
			// nothing is written.
			if (getTimeOutValue(context) > 15000)
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 15000);
			else
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, -1);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************************************
	 * 
	 * 获得屏幕超时打/开状态
	 * 
	 */

	public boolean getTimeOutState(Context context) {
		try {
			int time = getTimeOutValue(context);
			// Counts as on above 15000 or at -1. After toggleTimeOut turns 30000 into 15000 this
			// returns false, and after it turns 15000 into -1 it returns true. Any exception reads
			// as false.
			if (time > 15000 || time == -1)
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}

	}

	/*********************************************************************************************************
	 * 
	 * 设置屏幕超时时间
	 * 
	 */

	public void setTimeOut(Context context, int time) {
		try {
			// Any failure to write is swallowed without output, so the caller gets no sign that
			// the value did not change.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, time);
		} catch (Exception e) {

		}
	}

	/*********************************************************************************************************
	 * 
	 * 获得屏幕超时时间
	 * 
	 */

	public int getTimeOutValue(Context context) throws Settings.SettingNotFoundException {
		// Throws when the key is absent. toggleTimeOut catches the exception and prints it, and
		// getTimeOutState turns it into false.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT);
	}

	/*********************************************************************************************************
	 * 
	 * 旋转屏幕
	 * 
	 */

	public void toggleRotation(Context context, boolean isEnable) {
		// 1 turns accelerometer auto-rotation on and 0 turns it off; getRotationState reads back
		// the same key.
		if (isEnable)
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		else
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	/*********************************************************************************************************
	 * 
	 * 获得屏幕旋转状态
	 * 
	 */

	public int getRotationState(Context context) {
		int state = 0;
		try {
			// Returns 0, the same as rotation off, when the key is missing.
			state = Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return state;
	}

	public boolean getWallpaperState(Context context) {
		try {
			// getWallpaperInfo returns non-null only when a live wallpaper is set, so a static
			// image reads as false.
			WallpaperManager wm = WallpaperManager.getInstance(context);
			WallpaperInfo wi = wm.getWallpaperInfo();
			if (wi != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setWallpaperDefault(Context context) {
		try {
			WallpaperManager wm = WallpaperManager.getInstance(context);
			WallpaperInfo wi = wm.getWallpaperInfo();
			// clear is called only while a live wallpaper is active, which restores the system
			// default wallpaper.
			if (wi != null) {
				wm.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************************************
	 * 
	 * 获得Wifi信号状态
	 * 
	 */

	public boolean getWifiState(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		int state = wifiManager.getWifiState();
		// Only enabled and enabling count as on. Every other value counts as off.
		if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING)
			return true;
		else
			return false;
	}

	/*********************************************************************************************************
	 * 
	 * 开/关Wifi
	 * 
	 */
	public void toggleWiFi(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Only asks WifiManager for the change. The new state can show up later, and getWifiState
		// counts ENABLING as on.
		wm.setWifiEnabled(enabled);
	}

	/*********************************************************************************************************
	 * 
	 * 获得蓝牙状态
	 * 
	 */

	public boolean getBluetoothState(Context context) {
		BluetoothAdapter bluetoothadapter = BluetoothAdapter
				.getDefaultAdapter();
		int state = bluetoothadapter.getState();
		// Only on and turning on count as on. Every other value counts as off.
		if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON)
			return true;
		else
			return false;
	}

	/*********************************************************************************************************
	 * 
	 * 开/关蓝牙
	 * 
	 */

	public void toggleBluetooth(boolean isEnable) {
		BluetoothAdapter bluetoothadapter = BluetoothAdapter
				.getDefaultAdapter();
		if (isEnable) {
			// The adapter turns on and off asynchronously. getBluetoothState counts TURNING_ON as
			// on, so it reports a just-enabled adapter as on.
			bluetoothadapter.enable();
		} else {
			bluetoothadapter.disable();
		}
	}

	/*********************************************************************************************************
	 * 
	 * 总模式切换铃音/振动/静音
	 * 
	 */

	public void toggleRingtone(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Cycles ringer modes normal to silent to vibrate and back to normal. Any other value
		// jumps to normal.
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else {
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/*********************************************************************************************************
	 * 
	 * 获得自动同步状态
	 * 
	 */

	public boolean getSync(Context context) {
		// Reads the global master sync flag that applies to all accounts; toggleSync writes the
		// same flag.
		return ContentResolver.getMasterSyncAutomatically();
	}

	// 开/关自动同步
	public void toggleSync(Context context, boolean sync) {
		if (sync)
			ContentResolver.setMasterSyncAutomatically(true);
		else
			ContentResolver.setMasterSyncAutomatically(false);
	}

	/*********************************************************************************************************
	 * 
	 * 开/关GPS
	 * 
	 */

	public void toggleGPS(Context context) {
		// Saves the GPS state first so the effect of the broadcast below can be measured against
		// it.
		int gpsState = getGPSState(context);
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			// Sends an explicit broadcast to the Settings app widget provider class, with the data
			// Uri set just above, through a PendingIntent with request code 0.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0,
					gpsIntent, 0);
			pi.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

		// If the state read again right after the broadcast has not changed, the user is sent to
		// the location settings screen to change it by hand.
		if (getGPSState(context) == gpsState)
			context.startActivity(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	/*********************************************************************************************************
	 * 
	 * 获得GPS状态
	 * 
	 */

	public int getGPSState(Context context) {
		String str = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Gives 1 when the allowed-providers list contains "gps", for example "network,gps". It
		// gives 0 for null or for a list without it.
		if (str != null && str.contains("gps"))
			return 1;
		else
			return 0;
	}

	/*********************************************************************************************************
	 * 
	 * 获得Wifi状态数值
	 * 
	 */

	public int getWifiStateValue(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns the raw WifiManager state constant; getWifiState reduces that same value to on
		// or off.
		return wifiManager.getWifiState();
	}

	/*********************************************************************************************************
	 * 
	 * 获得蓝牙状态数值
	 * 
	 */

	public int getBluetoothState() {
		BluetoothAdapter bluetoothadapter = BluetoothAdapter
				.getDefaultAdapter();
		// Returns the raw adapter state constant, unlike getBluetoothState(Context), which reduces
		// it to on or off.
		return bluetoothadapter.getState();
	}

}
