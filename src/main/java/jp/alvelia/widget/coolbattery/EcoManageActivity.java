/*
 * Presents a grid of power-saving toggles for device settings and keeps each icon matching the
 * live setting. onCreate binds the image views to one shared click listener. onResume starts a
 * handler loop that calls Setting every 5 seconds; Setting reads the current settings through
 * EcoManage, redraws the icons and resets the per-control step counters. onPause and onDestroy
 * stop that loop. Clicks advance those counters or query EcoManage directly, then write the new
 * setting and swap the icon. The ecoManage instance is created inside Setting, so click handling
 * relies on Setting having run first.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.zg.model.BitmapManager;
import cn.zg.model.full.EcoManage;

public class EcoManageActivity extends Activity{

	ImageView ecomode_titile,
			eco_bluetooth, eco_brightness, eco_gps, eco_orientation, eco_sysn,
			eco_wifi, eco_timeout, eco_sound, eco_fly, eco_touch, eco_data_flow,eco_vibration,eco_back;
	/**
	 * Created lazily by Setting on the first refresh. Most click cases dereference it, but the
	 * brightness case uses only static EcoManage methods.
	 */
	EcoManage ecoManage;

	/**
	 * Step counters record where each cycling control sits. Setting overwrites them from the live
	 * settings on every refresh. Clicks advance them, wrapping after 2 steps (touch, sound, fly,
	 * vibration, data flow) or 4 steps (timeout, brightness).
	 */
	int touch_state = 0;
	int timeout_state = 0;
	int sound_state = 0;
	int brightness_state = 0;
	/**
	 * 1 means airplane mode is on; while it is, Wi-Fi and data-flow clicks are ignored and the
	 * Bluetooth toggle is skipped.
	 */
	int fly_state = 0;
	/**
	 * -1 means getMobileData returned "null"; data-flow clicks then only redraw the off icon and
	 * never toggle.
	 */
	int data_flow_state = 0;
	int vibration_state = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取显示屏数据
		Utils.context = getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		EcoManageActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Utils.swidth = dm.widthPixels;
		BitmapManager.init(getResources());
		setContentView(R.layout.ecomanage);

		ecomode_titile = (ImageView) findViewById(R.id.ecomode_titile);

		eco_bluetooth = (ImageView) findViewById(R.id.eco_bluetooth);
		eco_brightness = (ImageView) findViewById(R.id.eco_brightness);
		eco_gps = (ImageView) findViewById(R.id.eco_gps);
		eco_orientation = (ImageView) findViewById(R.id.eco_orientation);
		eco_sysn = (ImageView) findViewById(R.id.eco_sysn);
		eco_timeout = (ImageView) findViewById(R.id.eco_timeout);
		eco_wifi = (ImageView) findViewById(R.id.eco_wifi);
		eco_sound = (ImageView) findViewById(R.id.eco_sound);
		eco_fly = (ImageView) findViewById(R.id.eco_fly);
		eco_touch = (ImageView) findViewById(R.id.eco_touch);
		eco_data_flow = (ImageView) findViewById(R.id.eco_data_flow);
		eco_vibration=(ImageView)findViewById(R.id.eco_vibration);
		eco_back=(ImageView)findViewById(R.id.eco_back);

		// Thirteen views share one listener, which dispatches on view id.
		eco_bluetooth.setOnClickListener(click);
		eco_brightness.setOnClickListener(click);
		eco_gps.setOnClickListener(click);
		eco_orientation.setOnClickListener(click);
		eco_sysn.setOnClickListener(click);
		eco_timeout.setOnClickListener(click);
		eco_wifi.setOnClickListener(click);
		eco_sound.setOnClickListener(click);
		eco_fly.setOnClickListener(click);
		eco_touch.setOnClickListener(click);
		eco_vibration.setOnClickListener(click);
		eco_data_flow.setOnClickListener(click);
		eco_back.setOnClickListener(click);



		// Decoded through BitmapManager, which init above prepared from the resources;
		// adjustViewBounds keeps the image's aspect ratio in the view.
		ecomode_titile.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.ecomode_titl, 0, Bitmap.Config.ARGB_8888));
		ecomode_titile.setAdjustViewBounds(true);

	}



	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// wifi开关
			case R.id.eco_wifi:
				// Reads the current Wi-Fi state and writes the opposite, drawing the icon of the
				// new state; in airplane mode nothing happens.
				if (fly_state != 1) {
					if (ecoManage.getWifiState(EcoManageActivity.this)) {
						eco_wifi.setImageResource(R.drawable.eco_wifi_off); // 关闭
						ecoManage.toggleWiFi(EcoManageActivity.this, false);
					} else {
						eco_wifi.setImageResource(R.drawable.eco_wifi_on); // 打开
						ecoManage.toggleWiFi(EcoManageActivity.this, true);
					}
					eco_wifi.setAdjustViewBounds(true);
				}
				break;

			// 蓝牙开关
			case R.id.eco_bluetooth:
				if (fly_state != 1) {
					if (ecoManage.getBluetoothState(EcoManageActivity.this)) {
						eco_bluetooth
								.setImageResource(R.drawable.eco_bluetooth_off); // 关闭
						ecoManage.toggleBluetooth(false);
					} else {
						eco_bluetooth
								.setImageResource(R.drawable.eco_bluetooth_on); // 打开
						ecoManage.toggleBluetooth(true);
					}
				}
				// Runs even when airplane mode blocked the toggle above, so only the view bounds
				// change in that case.
				eco_bluetooth.setAdjustViewBounds(true);

				break;

			// Syns同步 开关
			case R.id.eco_sysn:
				if (ecoManage.getSync(EcoManageActivity.this)) {
					eco_sysn.setImageResource(R.drawable.eco_snys_off); // 关闭
					ecoManage.toggleSync(EcoManageActivity.this, false);
				} else {
					eco_sysn.setImageResource(R.drawable.eco_snys_on); // 打开
					ecoManage.toggleSync(EcoManageActivity.this, true);
				}
				eco_sysn.setAdjustViewBounds(true);
				break;

			// GPS 开关
			case R.id.eco_gps:
				// Toggles first and then reads the state back, so the icon shows the result of the
				// toggle; state 1 means on.
				ecoManage.toggleGPS(EcoManageActivity.this);
				if (ecoManage.getGPSState(EcoManageActivity.this) == 1) {
					eco_gps.setImageResource(R.drawable.eco_gps_on); 
				} else {
					eco_gps.setImageResource(R.drawable.eco_gps_off); 
				}
				eco_gps.setAdjustViewBounds(true);
				break;

			// 移动网络 开关
			case R.id.eco_data_flow:
				if (fly_state != 1) {
					// Example: from step 0 a click gives 1, enabling data and showing the on icon;
					// the next click gives 2, which wraps to 0 and disables it.
					if (data_flow_state == -1) {
						eco_data_flow.setImageResource(R.drawable.eco_data_flow_off);
					} else {
						data_flow_state++;
						if (data_flow_state >= 2) {
							data_flow_state = 0;
						}

						if (data_flow_state == 0) {
							ecoManage.toggleMobileData(EcoManageActivity.this, false);
							eco_data_flow.setImageResource(R.drawable.eco_data_flow_off);
						} else if (data_flow_state == 1) {
							ecoManage.toggleMobileData(EcoManageActivity.this, true);
							eco_data_flow.setImageResource(R.drawable.eco_data_flow_on);
						}
					}
				}
				break;

			// 触觉/触摸 开关
			case R.id.eco_touch:
				
				// Cycles 0/1 and writes that same value as the haptic feedback setting through the
				// content resolver.
				touch_state++;

				if (touch_state >= 2) {
					touch_state = 0;
				}
				if (touch_state == 0) {
					ecoManage.setHapticFeedback(getContentResolver(), 0);
					eco_touch.setImageResource(R.drawable.eco_touch_off);
				} else if (touch_state == 1) {
					ecoManage.setHapticFeedback(getContentResolver(), 1);
					eco_touch.setImageResource(R.drawable.eco_touch_on);
				}

				break;

			// 屏幕方向 开关
			case R.id.eco_orientation:


				// Rotation state 1 means on; the opposite state is written.
				if (ecoManage.getRotationState(EcoManageActivity.this) == 1) {
					eco_orientation.setImageResource(R.drawable.eco_orientation_off); 
					ecoManage.toggleRotation(EcoManageActivity.this, false);
				} else {
					eco_orientation.setImageResource(R.drawable.eco_orientation_on); 
					ecoManage.toggleRotation(EcoManageActivity.this, true);
				}
				eco_orientation.setAdjustViewBounds(true);
				break;

			// 屏幕亮度 开关
			case R.id.eco_brightness:
				// Four steps. Steps 0, 1 and 2 each stop auto brightness, apply a level of 255,
				// 170 or 30 and save that level through the content resolver. Step 3 turns auto
				// brightness on. Example: from step 3 a click makes 4, which wraps to 0 and gives
				// 255.
				brightness_state++;
				if (brightness_state >= 4) {
					brightness_state = 0;
				}
				eco_brightness.setAdjustViewBounds(true);
				if (brightness_state == 0) {

					eco_brightness.setImageResource(R.drawable.eco_brightness_01);
					EcoManage.stopAutoBrightness(EcoManageActivity.this);
					EcoManage.setBrightness(EcoManageActivity.this, 255);
					EcoManage.saveBrightness(getContentResolver(), 255);

				} else if (brightness_state == 1) {

					eco_brightness.setImageResource(R.drawable.eco_brightness_02);
					EcoManage.stopAutoBrightness(EcoManageActivity.this);
					EcoManage.setBrightness(EcoManageActivity.this, 170);
					EcoManage.saveBrightness(getContentResolver(), 170);

				} else if (brightness_state == 2) {

					eco_brightness.setImageResource(R.drawable.eco_brightness_03);
					EcoManage.stopAutoBrightness(EcoManageActivity.this);
					EcoManage.setBrightness(EcoManageActivity.this, 30);
					EcoManage.saveBrightness(getContentResolver(), 30);

				} else if (brightness_state == 3) {

					eco_brightness.setImageResource(R.drawable.eco_brightness_04);
					EcoManage.startAutoBrightness(EcoManageActivity.this);

				}

				break;

			// 锁屏时间 开关
			case R.id.eco_timeout:
				// Step 3 writes -1, which Setting maps back to step 3 on the next refresh.
				timeout_state++;

				if (timeout_state >= 4) {
					timeout_state = 0;
				}
				if (timeout_state == 0) {
					ecoManage.setTimeOut(EcoManageActivity.this, 15000); // 15秒
					eco_timeout.setImageResource(R.drawable.eco_timeout_01);

				} else if (timeout_state == 1) {
					ecoManage.setTimeOut(EcoManageActivity.this, 30000); // 半分钟
					eco_timeout.setImageResource(R.drawable.eco_timeout_02);

				} else if (timeout_state == 2) {
					ecoManage.setTimeOut(EcoManageActivity.this, 60000); // 一分钟
					eco_timeout.setImageResource(R.drawable.eco_timeout_03);

				} else if (timeout_state == 3) {
					ecoManage.setTimeOut(EcoManageActivity.this, -1); // 永远不进入休眠
					eco_timeout.setImageResource(R.drawable.eco_timeout_04);
				}

				eco_timeout.setAdjustViewBounds(true);
				break;

			// 振动 开关
			case R.id.eco_vibration:

				// Step 1 calls setVibration with 1000L and step 0 calls cancel; Setting later
				// derives the step from getVibration.
				vibration_state++;

				if (vibration_state >= 2) {
					vibration_state = 0;
				}
				if (vibration_state == 0) {
					ecoManage .cancel(EcoManageActivity.this);
					eco_vibration.setImageResource(R.drawable.eco_vibration_off);
				} else if (vibration_state == 1) {
					ecoManage.setVibration(1000L,EcoManageActivity.this);
					eco_vibration.setImageResource(R.drawable.eco_vibration_on);
				}
				eco_vibration.setAdjustViewBounds(true);
				break;

			// 飞行模式 开关
			case R.id.eco_fly:
				// Entering airplane mode forces the Wi-Fi and Bluetooth icons off without
				// querying. Leaving it redraws only its own icon until the next refresh re-reads
				// the other states, at most 5 seconds later.
				fly_state++;

				if (fly_state >= 2) {
					fly_state = 0;
				}

				if (fly_state == 1) {
					ecoManage.setFly(EcoManageActivity.this);
					eco_fly.setImageResource(R.drawable.eco_fly_on);
					eco_wifi.setImageResource(R.drawable.eco_wifi_off);
					eco_bluetooth.setImageResource(R.drawable.eco_bluetooth_off);
				} else if (fly_state == 0) {
					ecoManage.closeAirplane(EcoManageActivity.this);
					eco_fly.setImageResource(R.drawable.eco_fly_off);
				}

				break;

			// 声音模式 开关
			case R.id.eco_sound:
				// Step 0 passes level 0 and step 1 passes 7; Setting treats any nonzero getSound
				// result as step 1.
				sound_state++;

				if (sound_state >= 2) {
					sound_state = 0;
				}
				if (sound_state == 0) {
					ecoManage.setSound(0,EcoManageActivity.this);
					eco_sound.setImageResource(R.drawable.eco_sound_off);
				} else if (sound_state == 1) {
					ecoManage.setSound(7,EcoManageActivity.this);
					eco_sound.setImageResource(R.drawable.eco_sound_on);
				}
				eco_sound.setAdjustViewBounds(true);
				break;

			case R.id.eco_back:

				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Self-rescheduling loop: each message refreshes through Setting and posts the next one 5000
	 * ms later, always with what 0 so remove() can clear it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Setting();

			handler.sendEmptyMessageDelayed(0, 5000);
		}

	};

	@Override
	protected void onResume() {
		super.onResume();

		// Posts without delay so the first refresh, and the creation of ecoManage, happen as soon
		// as the activity resumes.
		handler.sendEmptyMessage(0);

	}

	/**
	 * Re-reads every setting, sets each icon and rewrites the step counters, so the next click
	 * advances from the live value rather than the last click.
	 */
	public void Setting() {

		if (ecoManage == null) {
			ecoManage = new EcoManage();
		}

		// 触觉模式
		if (ecoManage.isHapticFeedback(getContentResolver()) == 0) {

			eco_touch.setImageResource(R.drawable.eco_touch_off);
			touch_state = 0;

		} else if (ecoManage.isHapticFeedback(getContentResolver()) == 1) {

			eco_touch.setImageResource(R.drawable.eco_touch_on);
			touch_state = 1;
		}

		eco_touch.setAdjustViewBounds(true);

		// 飞行模式/数据流
		if (ecoManage.isFly(EcoManageActivity.this)) {

			eco_fly.setImageResource(R.drawable.eco_fly_on);
			fly_state = 1;

			eco_data_flow.setImageResource(R.drawable.eco_data_flow_off);
			data_flow_state = 0;

			eco_wifi.setImageResource(R.drawable.eco_wifi_off);

		} else {
			eco_fly.setImageResource(R.drawable.eco_fly_off);

			fly_state = 0;

			// A result of "null" sets step -1; any string other than "null", "true" or "false"
			// leaves the icon and step as they were.
			if (ecoManage.getMobileData(EcoManageActivity.this).equals("null")) {
				eco_data_flow.setImageResource(R.drawable.eco_data_flow_off);
				data_flow_state=-1;
			} else if (ecoManage.getMobileData(EcoManageActivity.this).equals("true")) {
				eco_data_flow.setImageResource(R.drawable.eco_data_flow_on);
				data_flow_state=1;
			} else if (ecoManage.getMobileData(EcoManageActivity.this).equals("false")) {
				eco_data_flow.setImageResource(R.drawable.eco_data_flow_off);
				data_flow_state=0;
			}

			if (ecoManage.getWifiState(EcoManageActivity.this)) {
				eco_wifi.setImageResource(R.drawable.eco_wifi_on); // 打开
			} else {
				eco_wifi.setImageResource(R.drawable.eco_wifi_off); // 关闭
			}
		}

		//vibration振动开关
		if(ecoManage.getVibration(this)){
			eco_vibration.setImageResource(R.drawable.eco_vibration_on);
			vibration_state=1;
		}else{
			eco_vibration.setImageResource(R.drawable.eco_vibration_off);
			vibration_state=0;
		}
		
		
		
		if (ecoManage.getSound(EcoManageActivity.this)==0) {
			eco_sound.setImageResource(R.drawable.eco_sound_off);
			sound_state = 0;
		} else {
			eco_sound.setImageResource(R.drawable.eco_sound_on);
			sound_state = 1;
		}

		// 锁屏时间
		try {
			int outTime = ecoManage.getTimeOutValue(EcoManageActivity.this);
			if (outTime <= 15000 && outTime != -1) {
				eco_timeout.setImageResource(R.drawable.eco_timeout_01);
				timeout_state = 0;
			} else if (outTime < 60000 && outTime != -1) {
				eco_timeout.setImageResource(R.drawable.eco_timeout_02);
				timeout_state = 1;
			} else if (outTime >= 60000) {
				eco_timeout.setImageResource(R.drawable.eco_timeout_03);
				timeout_state = 2;
			} else if (outTime == -1) {
				eco_timeout.setImageResource(R.drawable.eco_timeout_04);
				timeout_state = 3;
			}

			eco_timeout.setAdjustViewBounds(true);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// 屏幕亮度
		if (EcoManage.isAutoBrightness(getContentResolver())) {
			eco_brightness.setImageResource(R.drawable.eco_brightness_04);
			brightness_state = 3;
		} else {

			int brightness = EcoManage.getScreenBrightness(EcoManageActivity.this);
			if (brightness <= 86) {
				eco_brightness.setImageResource(R.drawable.eco_brightness_03);
				brightness_state = 2;
			} else if (brightness <= 170) {
				eco_brightness.setImageResource(R.drawable.eco_brightness_02);
				brightness_state = 1;
			} else if (brightness <= 255) {
				eco_brightness.setImageResource(R.drawable.eco_brightness_01);
				brightness_state = 0;
			}
		}
		eco_brightness.setAdjustViewBounds(true);

		// 屏幕方向
		if (ecoManage.getRotationState(EcoManageActivity.this) == 1) {
			eco_orientation.setImageResource(R.drawable.eco_orientation_on); // 打开
		} else {
			eco_orientation.setImageResource(R.drawable.eco_orientation_off); // 关闭
		}
		eco_orientation.setAdjustViewBounds(true);

		// 蓝牙
		if (ecoManage.getBluetoothState(EcoManageActivity.this)) {
			eco_bluetooth.setImageResource(R.drawable.eco_bluetooth_on); // 打开
		} else {
			eco_bluetooth.setImageResource(R.drawable.eco_bluetooth_off); // 关闭
		}
		eco_bluetooth.setAdjustViewBounds(true);

		// The Wi-Fi icon was chosen in the airplane-mode branch above; only its view bounds are
		// set here.
		eco_wifi.setAdjustViewBounds(true);

		// GPS
		if (ecoManage.getGPSState(EcoManageActivity.this) == 1) {
			eco_gps.setImageResource(R.drawable.eco_gps_on); // 打开
		} else {
			eco_gps.setImageResource(R.drawable.eco_gps_off); // 关闭
		}
		eco_gps.setAdjustViewBounds(true);

		// 同步开关
		if (ecoManage.getSync(EcoManageActivity.this)) {
			eco_sysn.setImageResource(R.drawable.eco_snys_on); // 打开
		} else {
			eco_sysn.setImageResource(R.drawable.eco_snys_off); // 关闭
		}
		eco_sysn.setAdjustViewBounds(true);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		

	}
	
	@Override
	protected void onDestroy() {
		remove();
		super.onDestroy();
	}
	
	/**
	 * Stops the refresh loop while the screen is not in the foreground; onResume starts it again.
	 */
	@Override
	protected void onPause() {
		remove();
		super.onPause();
	}
	
	
	/**
	 * Clears pending messages with what 0, the only kind the loop posts.
	 */
	public void remove(){
		
		handler.removeMessages(0);
	}

}
