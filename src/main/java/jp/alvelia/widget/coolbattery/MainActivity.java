/*
 * Runs the settings screen for one home-screen widget. It shows live battery level, temperature in
 * Celsius and Fahrenheit, voltage, RAM and estimated run times, and lets the user choose the
 * widget kind (battery or temperature), one of 15 designs in four material grids, a task icon, a
 * text colour and alert thresholds. onCreate parses the widget id from the launching intent's data
 * and opens a preferences file named after it. It loads every setting twice, once as a live copy
 * and once as an entry snapshot, builds the grid adapters from the live arrays, registers the
 * battery receiver and starts ClockService. Each tap writes straight to the preferences and
 * broadcasts ACTION_ACTIVITY_CHANGED with the widget id. The OK button keeps those writes and
 * finishes, while the Back key first restores the entry snapshot through saveData.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zg.model.BitmapManager;
import cn.zg.model.MyGridView;
import cn.zg.model.StaticBitmap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Most settings are held as a pair of fields: a live member that the handlers change, and a
 * snapshot member that getinitData fills once. The snapshot member is the one saveData writes
 * back, and it carries a suffix such as 2 or _2, or _1 on design_flag_1 and alert_sel_temp_flag_1,
 * or text_value1 for text_value.
 */
public class MainActivity extends Activity {
	MyGridView notify_gridview, alert_battery_gridview, alert_temp_gridView,
			bat_plain_view, bat_metal_view, bat_wood_view, bat_stone_view;
	MyGridView temp_plain_view, temp_metal_view, temp_wood_view,
			temp_stone_view;
	MyGridView myGridView2, text_font_view;
	LinearLayout alert_bat_layout, alert_temp_layou;
	LinearLayout design_battery_layout, design_temp_layout;
	LinearLayout setLayout;
	ImageView setting_title_bat, setting_title_basicinformation, bat_widget_icon,
			tem_widget_icon;
	ImageView battery_style;
	ImageView standy_icon, music_icon, videoplay_icon, internet_icon,
			talktime_icon;
	ImageView task_manager, eco_mode;
	ImageView setting_title_task, select, setting_titil_design,
			setting_title_task_font, text_color_but, setting_title_alert,
			setting_title_howtouse;
	ImageView setting_title_batteryremaining, use_to_help;
	ImageView ok;
	ImageView black_ima, website00, website01, website02, website03,
			website04, black_copyright;
	ImageView bg_button, wuliao;
	TextView memory0, memory1;
	AlertAdpter alert_bat_adpter, alert_temp_adpter;
	TextView text_standby, text_note, text_bee, text_heart, text_flower;
	TextView alert_bat_name, alert_temp_name;
	TextView setting_standby, setting_note, setting_bee, setting_heart,
			setting_flower;
	TextView setting_title02_01;
	Paint paint;
	TextView basic_bat_name, basic_temp_name, basic_fah_name, basic_vol_name,
			basic_mom_name;
	private ImageView yd_btn;
	private ImageView yd_btn01;
	private ImageView yd_btn02;
	private ImageView yd_btn03;
	private ImageView yd_btn04;
	TextView battery_surplus, temperature0, fahrenheit, voltage;
	TextcolourAdapter textcolouradapter;
	DesignAdpter bat_adpter, tem_adpter, bat_metal_adpter, bat_wood_adpter,
			bat_stone_adpter;
	DesignAdpter temp_metal_adpter, temp_wood_adpter, temp_stone_adpter;
	NotifyAdpte notifyAdpter;
	/**
	 * Screen size in pixels from onCreate; drawFilter divides it by 720 and 1280 to scale the text
	 * colour button.
	 */
	int width, height;
	/**
	 * Two rows of four design adapters. Row 0 holds the battery grids and row 1 the temperature
	 * grids. The column index equals design_id1: 0 plain, 1 metal, 2 wood, 3 stone.
	 */
	private List<BaseAdapter> list_bat = new ArrayList<BaseAdapter>();
	private List<BaseAdapter> list_temp = new ArrayList<BaseAdapter>();
	/**
	 * Outer list indexed by design_sel_1 (0 battery, 1 temperature), so
	 * list.get(design_sel_1).get(design_id1) is the adapter of the grid that is currently chosen.
	 */
	private List<List<BaseAdapter>> list = new ArrayList<List<BaseAdapter>>();
	/**
	 * Request code that pairs the ColorActivity launch in the click handler with the check in
	 * onActivityResult.
	 */
	public static final int REQUESTCODE = 1;
	IntentFilter intentfilter;
	/**
	 * select_flag says whether a task icon is shown at all; NotifyAdpte and itemclick both read
	 * it. select_flag2 is its value when the screen opened.
	 */
	boolean select_flag, select_flag2;
	/**
	 * text_color_flag is true while a custom colour picked in ColorActivity is in use, and false
	 * while one of the five preset swatches is in use.
	 */
	boolean text_color_flag, text_color_flag2;
	int text_colour_Id, text_colour_Id2;
	int icon_Id, icon_Id2;
	/**
	 * String form of the launching intent's data; it names the preferences file, and nWidgetID
	 * holds the same id parsed as an int.
	 */
	String mAppWidgetId;
	SharedPreferences sh;
	SharedPreferences.Editor edit;
	/**
	 * Multiplier for the remaining-time estimates, set from the battery health code; it starts at
	 * 0f.
	 */
	float my_battery_health;
	/**
	 * text_color mirrors Utils.text_color_button: 0 draws the button untinted and 1 draws it
	 * tinted with text_value.
	 */
	int text_color, text_value, text_color2, text_value1;
	float text_color_2_x, text_color_2_y;
	int alert_sel_temp_id, alert_sel_temp_id2;
	int alert_battey_id, alert_battey_id2;
	int nWidgetID;
	/**
	 * Thresholds read once in getinitData; the alert click handlers write the preference keys
	 * directly, so these fields keep their entry values for saveData.
	 */
	int battery_alert, temp_alert;
	/**
	 * 0 selects the battery widget and 1 the temperature widget; this picks the visible layouts
	 * and the row of list.
	 */
	int design_sel_1, design_sel_2;
	/**
	 * design_id1 is the material grid (0 to 3) of the chosen design, and design_num1 is its
	 * position (0 to 14) inside that grid.
	 */
	int design_id1, design_id2;
	int design_num1, design_num2;
	/**
	 * Entry value of the "older" key, written back by saveData.
	 */
	int older2;
	/**
	 * One listener serves every clickable image and dispatches on the view id.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Switches the screen to the battery widget: the battery design and alert sections
			// become visible, and the choice is stored under Utils.design_sel.
			case R.id.bat_widget_icon:// 点击电池
				design_sel_1 = 0;
				bat_widget_icon.setImageResource(R.drawable.batterystatus_on);
				tem_widget_icon.setImageResource(R.drawable.temperature_off);
				design_temp_layout.setVisibility(View.GONE);
				design_battery_layout.setVisibility(View.VISIBLE);
				alert_bat_layout.setVisibility(View.VISIBLE);
				alert_temp_layou.setVisibility(View.GONE);
				edit.putInt(Utils.design_sel, 0).commit();
				// Both rows are refreshed at the current grid index so that the selection mark is
				// redrawn in the grids of both kinds.
				list.get(1).get(design_id1).notifyDataSetChanged();
				list.get(0).get(design_id1).notifyDataSetChanged();
				// Announces the change, together with the widget id, so that the widget can be
				// redrawn with the new kind.
				Intent intent_w = new Intent();
				intent_w.setAction(Utils.ACTION_ACTIVITY_CHANGED);
				intent_w.putExtra(Utils.nWidgetID, nWidgetID);
				sendBroadcast(intent_w);
				break;
			// Mirror of the battery case: shows the temperature sections and stores 1 under
			// Utils.design_sel.
			case R.id.tem_widget_icon:// 点击温度
				design_sel_1 = 1;
				bat_widget_icon.setImageResource(R.drawable.batterystatus_off);
				tem_widget_icon.setImageResource(R.drawable.temperature_on);
				design_battery_layout.setVisibility(View.GONE);
				design_temp_layout.setVisibility(View.VISIBLE);
				alert_temp_layou.setVisibility(View.VISIBLE);
				alert_bat_layout.setVisibility(View.GONE);
				edit.putInt(Utils.design_sel, 1).commit();
				list.get(0).get(design_id1).notifyDataSetChanged();
				list.get(1).get(design_id1).notifyDataSetChanged();
				Intent intent_t = new Intent();
				intent_t.setAction(Utils.ACTION_ACTIVITY_CHANGED);
				intent_t.putExtra(Utils.nWidgetID, nWidgetID);
				sendBroadcast(intent_t);
				break;
			case R.id.eco_mode:// 省电模式
				startActivity(new Intent(MainActivity.this,
						EcoManageActivity.class));
				break;
			case R.id.task_manager:// 任务管理
				startActivity(new Intent(MainActivity.this,
						AppTaskManageActivity.class));
				break;
			// Restarts ClockService for this widget and closes the screen without calling
			// saveData, so every setting written during this visit is kept.
			case R.id.ok:// OK按钮
				Intent intent = new Intent(Utils.context, ClockService.class);
				intent.putExtra(Utils.nWidgetID, nWidgetID);
				Utils.context.startService(intent);
				finish();
				break;
			// Toggles whether a task icon is shown at all; with the flag off, NotifyAdpte draws
			// every cell with the unselected image.
			case R.id.select:
				select_flag = !select_flag;
				if (select_flag) {
					select.setImageResource(R.drawable.radio01_on);
					edit.putBoolean(Utils.icon_on_off, true).commit();
				} else {
					select.setImageResource(R.drawable.radio01_off);
					edit.putBoolean(Utils.icon_on_off, false).commit();
				}
				notifyAdpter.notifyDataSetChanged();
				Intent intent_task_show = new Intent();
				intent_task_show.setAction(Utils.ACTION_ACTIVITY_CHANGED);
				intent_task_show.putExtra(Utils.nWidgetID, nWidgetID);
				sendBroadcast(intent_task_show);
				break;
			// Opens the colour picker with the widget id as a string; the chosen colour is picked
			// up in onActivityResult.
			case R.id.text_color_but:
				Intent intent1 = new Intent();
				intent1.setClass(MainActivity.this, ColorActivity.class);
				intent1.putExtra(Utils.mWidgetId, mAppWidgetId);
				startActivityForResult(intent1, REQUESTCODE);
				break;
			// Shares a fixed promotional text through the system chooser; the empty Bundle adds no
			// extras to the intent.
			case R.id.youda_btn:
				String text = "ホーム画面に置くだけで、COOLデザインに大変身!!便利なウィジェットが無料配信!!\n他にも便利な無料ウィジェットが盛りだくさん!!\n https://play.google.com/store/apps/details?id=jp.alvelia.widget.coolbattery&hl=ja";
				Intent intentyouda = new Intent(Intent.ACTION_SEND);
				intentyouda.setType("text/plain");
				intentyouda.putExtra(Intent.EXTRA_TITLE, "友達に教える");
				intentyouda.putExtra(Intent.EXTRA_TEXT, text);

				Bundle extras = new Bundle();
				intentyouda.putExtras(extras);

				MainActivity.this.startActivity(Intent.createChooser(
						intentyouda, "友達に教える"));
				break;
			case R.id.use_to_help:
				startActivity(new Intent(MainActivity.this,
						HelppingActivity.class));
				break;

			// Each of these cases opens a fixed web address in the browser. FLAG_ACTIVITY_NEW_TASK
			// is needed because the intent is started from the application context rather than
			// from the activity.
			case R.id.website01:
				Intent launchUrl01 = new Intent(Intent.ACTION_VIEW);
				launchUrl01.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl01 = Uri.parse("http://shop-two.example/");
				launchUrl01.setData(browserUrl01);
				Utils.context.startActivity(launchUrl01);
				break;
			case R.id.website00:
				Intent launchUrl0 = new Intent(Intent.ACTION_VIEW);
				launchUrl0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl0 = Uri.parse("http://shop-one.example/");
				launchUrl0.setData(browserUrl0);
				Utils.context.startActivity(launchUrl0);
				break;
			case R.id.website02:
				Intent launchUrl1 = new Intent(Intent.ACTION_VIEW);
				launchUrl1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl1 = Uri.parse("http://portal.example/");
				launchUrl1.setData(browserUrl1);
				Utils.context.startActivity(launchUrl1);
				break;
			case R.id.website03:
				Intent launchUrl2 = new Intent(Intent.ACTION_VIEW);
				launchUrl2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl2 = Uri.parse("http://shop-three.example/");
				launchUrl2.setData(browserUrl2);
				Utils.context.startActivity(launchUrl2);
				break;
			case R.id.setting_title_howtouse:
				Intent launchUrl3 = new Intent(Intent.ACTION_VIEW);
				launchUrl3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl3 = Uri.parse("http://portal.example/");
				launchUrl3.setData(browserUrl3);
				Utils.context.startActivity(launchUrl3);
				break;
			case R.id.yd_btn01:
				Intent launchUrl = new Intent(Intent.ACTION_VIEW);
				launchUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl = Uri.parse("http://vendor.example/l/2336");
				launchUrl.setData(browserUrl);
				Utils.context.startActivity(launchUrl);
				break;
			case R.id.yd_btn02:
				Intent launchUrl4 = new Intent(Intent.ACTION_VIEW);
				launchUrl4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl4 = Uri.parse("http://vendor.example/l/2337");
				launchUrl4.setData(browserUrl4);
				Utils.context.startActivity(launchUrl4);
				break;
			case R.id.yd_btn03:
				Intent launchUrl5 = new Intent(Intent.ACTION_VIEW);
				launchUrl5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl5 = Uri.parse("http://vendor.example/l/2338");
				launchUrl5.setData(browserUrl5);
				Utils.context.startActivity(launchUrl5);
				break;
			case R.id.yd_btn04:
				Intent launchUrl6 = new Intent(Intent.ACTION_VIEW);
				launchUrl6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri browserUrl6 = Uri.parse("http://vendor.example/l/2339");
				launchUrl6.setData(browserUrl6);
				Utils.context.startActivity(launchUrl6);
				break;
			}
		}

	};

	/**
	 * Refreshes every battery readout on each ACTION_BATTERY_CHANGED broadcast, including the
	 * sticky one delivered at registration.
	 */
	BroadcastReceiver broadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

				// A missing level reads as 0. A missing health reads as -1, which matches none of
				// the three health branches below.
				int battery_level = intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, 0);
				int battery_health = intent.getIntExtra(
						BatteryManager.EXTRA_HEALTH, -1);

				// EXTRA_SCALE is not read, so the raw level is shown followed by a percent sign.
				battery_surplus.setText(Integer.toString(battery_level) + "%");

				// The extra is in tenths of a degree: 305 gives 305 / 10 = 30 and 305 % 10 = 5,
				// which is shown as "30.5℃".
				temperature0
						.setText(Integer.toString(intent.getIntExtra(
								BatteryManager.EXTRA_TEMPERATURE, 0) / 10)
								+ "."
								+ Integer
										.toString(intent.getIntExtra(
												BatteryManager.EXTRA_TEMPERATURE,
												0) % 10) + "℃");
				// Worked for 305: 305 * 1.8 / 10 + 32 = 86.9, truncated to 86, and (int)(305 * 1.8
				// % 10) = (int)(549.0 % 10) = 9, giving "86.9℉".
				fahrenheit.setText(Integer.toString((int) ((intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0) * 1.8 / 10 + 32.0)))
						+ "."
						+ Integer
								.toString((int) (intent.getIntExtra(
										BatteryManager.EXTRA_TEMPERATURE, 0) * 1.8 % 10))
						+ "℉");

				// The voltage is in millivolts, and the thousandths are zero-padded by hand. 4005
				// has remainder 5 and prints "4.005V"; 4050 has remainder 50 and prints "4.050V";
				// 4123 prints "4.123V".
				if (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) % 1000 < 10) {
					voltage.setText(Integer.toString(intent
							.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000)
							+ ".00"
							+ Integer.toString(intent.getIntExtra(
									BatteryManager.EXTRA_VOLTAGE, 0) % 1000)
							+ "V");
				} else if (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) % 1000 < 100) {
					voltage.setText(Integer.toString(intent
							.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000)
							+ ".0"
							+ Integer.toString(intent.getIntExtra(
									BatteryManager.EXTRA_VOLTAGE, 0) % 1000)
							+ "V");
				} else {
					voltage.setText(Integer.toString(intent
							.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000)
							+ "."
							+ Integer.toString(intent.getIntExtra(
									BatteryManager.EXTRA_VOLTAGE, 0) % 1000)
							+ "V");
				}

				// While charging, the image is style 00 whatever the level; otherwise the level
				// picks one of three images.
				if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING) {

					battery_style
							.setImageResource(R.drawable.battery_style01_00);

				} else {

					// The bands are 70 and above, 35 to 69, and below 35; for example, 69 selects
					// style 02 and 34 selects style 01.
					if (battery_level >= 70) {
						battery_style
								.setImageResource(R.drawable.battery_style01_03);
					} else if (battery_level >= 35) {
						battery_style
								.setImageResource(R.drawable.battery_style01_02);
					} else {
						battery_style
								.setImageResource(R.drawable.battery_style01_01);
					}
				}

				// Only DEAD, GOOD and OVERHEAT change the factor. Any other code keeps the
				// previous value, and since the field starts at 0f, every estimate reads "0:00"
				// until one of these codes arrives.
				if (battery_health == BatteryManager.BATTERY_HEALTH_DEAD) {
					my_battery_health = 0.5f;
				} else if (battery_health == BatteryManager.BATTERY_HEALTH_GOOD) {
					my_battery_health = 1.0f;
				} else if (battery_health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
					my_battery_health = 0.7f;
				}

				// Minutes are computed as level / 10 × health factor × a fixed count per 10
				// percent (2880, 610, 320, 620 and 300 for the five rows). At level 50 with GOOD
				// health, standby is 5 × 1 × 2880 = 14400 minutes, which getTime shows as
				// "240:00".
				text_standby
						.setText(getTime((int) ((battery_level / 10f)
								* my_battery_health * 2880f)));
				text_note.setText(getTime((int) ((battery_level / 10f)
						* my_battery_health * 610f)));
				text_bee.setText(getTime((int) ((battery_level / 10f)
						* my_battery_health * 320f)));
				text_heart.setText(getTime((int) ((battery_level / 10f)
						* my_battery_health * 620f)));
				text_flower.setText(getTime((int) ((battery_level / 10f)
						* my_battery_health * 300f)));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the statics and bitmaps are prepared before any view uses them,
		// and the settings are loaded before the adapters that read them.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		paint = new Paint();

		// Utils.context and the screen size statics are set first, because the service start, the
		// browser links and the bitmap helpers here rely on them.
		Utils.context = getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Utils.swidth = dm.widthPixels;
		width = dm.widthPixels;
		height = dm.heightPixels;
		Utils.sHeight = dm.heightPixels;
		Utils.Awidth = dm.widthPixels;
		// Both bitmap helpers are initialised before
		// setImageBitmap(StaticBitmap.setting_title_bat) and before drawFilter, which draws
		// StaticBitmap bitmaps.
		BitmapManager.init(getResources());
		StaticBitmap.initBitmapActivity();
		setContentView(R.layout.main);

		// The font is loaded once from the assets and applied to the text views near the end of
		// onCreate.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"font/GOTHIC_0.TTF");
		// Integer.valueOf throws NumberFormatException unless the data's string form is a plain
		// decimal such as "17"; null data becomes the string "null" and fails as well. With id 17,
		// the preferences file is "nos17".
		mAppWidgetId = String.valueOf(intent.getData());
		nWidgetID = Integer.valueOf(mAppWidgetId);
		sh = getSharedPreferences("nos" + mAppWidgetId, MODE_PRIVATE);
		edit = sh.edit();

		// getinitData must run before the adapters are built, so that the flag arrays passed to
		// them already hold the saved selection.
		getinitData();

		// 设定 两个模块的布局
		design_battery_layout = (LinearLayout) findViewById(R.id.design_battery_layout);
		design_temp_layout = (LinearLayout) findViewById(R.id.design_temp_layout);

		alert_bat_layout = (LinearLayout) findViewById(R.id.alert_bat_layout);
		alert_temp_layou = (LinearLayout) findViewById(R.id.alert_temp_layout);
		// 赋值适配器
		notifyAdpter = new NotifyAdpte(this);
		textcolouradapter = new TextcolourAdapter(this);
		// The two alert adapters share the same image arrays and differ only in the flag array
		// they are given: battery or temperature.
		alert_bat_adpter = new AlertAdpter(this, alert_sel, alert_sel_nor,
				alert_battey_flag);
		alert_temp_adpter = new AlertAdpter(this, alert_sel, alert_sel_nor,
				alert_sel_temp_flag);
		// 设定 基本信息 图片
		setting_title_bat = (ImageView) findViewById(R.id.setting_title_bat);
		black_ima = (ImageView) findViewById(R.id.black_ima);

		website00 = (ImageView) findViewById(R.id.website00);
		website01 = (ImageView) findViewById(R.id.website01);
		website02 = (ImageView) findViewById(R.id.website02);
		website03 = (ImageView) findViewById(R.id.website03);

		black_copyright = (ImageView) findViewById(R.id.black_copyright);

		setting_title_basicinformation = (ImageView) findViewById(R.id.setting_title_basic_information);
		battery_style = (ImageView) findViewById(R.id.battery_style);
		eco_mode = (ImageView) findViewById(R.id.eco_mode);
		task_manager = (ImageView) findViewById(R.id.task_manager);

		bat_widget_icon = (ImageView) findViewById(R.id.bat_widget_icon);
		tem_widget_icon = (ImageView) findViewById(R.id.tem_widget_icon);

		setting_title_batteryremaining = (ImageView) findViewById(R.id.setting_title_remading);
		standy_icon = (ImageView) findViewById(R.id.standy_icon);
		music_icon = (ImageView) findViewById(R.id.music_icon);
		videoplay_icon = (ImageView) findViewById(R.id.videoplay_icon);
		internet_icon = (ImageView) findViewById(R.id.internet_icon);
		talktime_icon = (ImageView) findViewById(R.id.talktime_icon);

		setting_title_task = (ImageView) findViewById(R.id.setting_title_task);
		select = (ImageView) findViewById(R.id.select);
		setting_titil_design = (ImageView) findViewById(R.id.setting_titil_design);
		setting_title_task_font = (ImageView) findViewById(R.id.setting_title_task_font);
		text_color_but = (ImageView) findViewById(R.id.text_color_but);
		setting_title_alert = (ImageView) findViewById(R.id.setting_title_alert);
		setting_title_howtouse = (ImageView) findViewById(R.id.setting_title_howtouse);
		use_to_help = (ImageView) findViewById(R.id.use_to_help);
		ok = (ImageView) findViewById(R.id.ok);
		// battery_surplus电量使用百分比
		battery_surplus = (TextView) findViewById(R.id.battery_surplus);
		// 温度
		temperature0 = (TextView) findViewById(R.id.temperature0);
		// 华氏度
		fahrenheit = (TextView) findViewById(R.id.fahrenheit);
		// 电压
		voltage = (TextView) findViewById(R.id.voltage);
		// 总内存
		memory0 = (TextView) findViewById(R.id.memory0);
		// 可用内存
		memory1 = (TextView) findViewById(R.id.memory1);
		// 待机
		text_standby = (TextView) findViewById(R.id.text_standby);
		// 音乐
		text_note = (TextView) findViewById(R.id.text_note);
		// 视频
		text_bee = (TextView) findViewById(R.id.text_bee);
		// 网络
		text_heart = (TextView) findViewById(R.id.text_heart);
		// 通话
		text_flower = (TextView) findViewById(R.id.text_flower);
		// 任务列表
		notify_gridview = (MyGridView) findViewById(R.id.Grid_notify);
		notify_gridview.setAdapter(notifyAdpter);
		notify_gridview.setOnItemClickListener(itemclick);

		// 字体选择
		text_font_view = (MyGridView) findViewById(R.id.text_colour);
		text_font_view.setAdapter(textcolouradapter);
		text_font_view.setOnItemClickListener(text_colour_click);

		alert_battery_gridview = (MyGridView) findViewById(R.id.alert_battety_view);
		alert_battery_gridview.setAdapter(alert_bat_adpter);
		alert_battery_gridview.setOnItemClickListener(alert_but_sel);

		alert_temp_gridView = (MyGridView) findViewById(R.id.alert_temp_gridView);
		alert_temp_gridView.setAdapter(alert_temp_adpter);
		alert_temp_gridView.setOnItemClickListener(alert_temp_sel);

		setLayout = (LinearLayout) findViewById(R.id.setting_linearLayout);

		// The battery section title uses a bitmap prebuilt by StaticBitmap; the other titles below
		// are loaded on demand.
		setting_title_bat.setImageBitmap(StaticBitmap.setting_title_bat);

		// Title banners go through getScaleBitmap and icons through loadBitmapById;
		// setAdjustViewBounds lets each ImageView keep the bitmap's aspect ratio.
		black_ima.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.setting_title_recommend, 0,
				Bitmap.Config.ARGB_8888));
		black_ima.setAdjustViewBounds(true);
		black_copyright.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.black_copyright, 0, Bitmap.Config.ARGB_8888));
		black_copyright.setAdjustViewBounds(true);
		website00.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.website00, 0, Bitmap.Config.ARGB_8888));
		website00.setAdjustViewBounds(true);
		website01.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.website01, 0, Bitmap.Config.ARGB_8888));
		website01.setAdjustViewBounds(true);
		website02.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.website02, 0, Bitmap.Config.ARGB_8888));
		website02.setAdjustViewBounds(true);
		website03.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.website03, 0, Bitmap.Config.ARGB_8888));
		website03.setAdjustViewBounds(true);

		setting_title_basicinformation
				.setImageBitmap(BitmapManager.getScaleBitmap(
						R.drawable.setting_title_basicinformation, 0,
						Bitmap.Config.ARGB_8888));
		setting_title_basicinformation.setAdjustViewBounds(true);

		eco_mode.setImageResource(R.drawable.unlock_button00);
		eco_mode.setAdjustViewBounds(true);
		task_manager.setImageResource(R.drawable.unlock_button01);
		task_manager.setAdjustViewBounds(true);

		// All eight design adapters receive the same design_flag array and widget id; only their
		// 15 images differ.
		bat_adpter = new DesignAdpter(this, bat_plain_img, design_flag,
				mAppWidgetId);
		tem_adpter = new DesignAdpter(this, temp_plain_img, design_flag,
				mAppWidgetId);
		bat_metal_adpter = new DesignAdpter(this, bat_metal_img, design_flag,
				mAppWidgetId);
		bat_wood_adpter = new DesignAdpter(this, bat_wood_img, design_flag,
				mAppWidgetId);
		bat_stone_adpter = new DesignAdpter(this, bat_stone_img, design_flag,
				mAppWidgetId);
		temp_metal_adpter = new DesignAdpter(this, temp_metal_img,
				design_flag, mAppWidgetId);
		temp_wood_adpter = new DesignAdpter(this, temp_wood_img, design_flag,
				mAppWidgetId);
		temp_stone_adpter = new DesignAdpter(this, temp_stone_img,
				design_flag, mAppWidgetId);

		// Indices are added in increasing order, so each adapter's index equals the design_id1
		// value that design_show_click assigns to its grid.
		list_bat.add(0, bat_adpter);
		list_temp.add(0, tem_adpter);
		list_bat.add(1, bat_metal_adpter);
		list_temp.add(1, temp_metal_adpter);
		list_bat.add(2, bat_wood_adpter);
		list_temp.add(2, temp_wood_adpter);
		list_bat.add(3, bat_stone_adpter);
		list_temp.add(3, temp_stone_adpter);

		// Row order must match design_sel_1: battery first, temperature second.
		list.add(list_bat);
		list.add(list_temp);
		// 电池的 四种样式
		bat_plain_view = (MyGridView) findViewById(R.id.battery_plain);
		// The four battery grids map onto list row 0 in the same plain, metal, wood, stone order.
		bat_metal_view = (MyGridView) findViewById(R.id.battery_metal);
		bat_wood_view = (MyGridView) findViewById(R.id.battery_wood);
		bat_stone_view = (MyGridView) findViewById(R.id.battery_stone);
		bat_plain_view.setAdapter(bat_adpter);
		bat_metal_view.setAdapter(bat_metal_adpter);
		bat_wood_view.setAdapter(bat_wood_adpter);
		bat_stone_view.setAdapter(bat_stone_adpter);
		// One listener serves all eight grids; it tells them apart by the parent's view id.
		bat_plain_view.setOnItemClickListener(design_show_click);
		bat_metal_view.setOnItemClickListener(design_show_click);
		bat_wood_view.setOnItemClickListener(design_show_click);
		bat_stone_view.setOnItemClickListener(design_show_click);

		// 温度的 四种样式
		temp_plain_view = (MyGridView) findViewById(R.id.temp_plain);
		// The four temperature grids map onto list row 1 in the same plain, metal, wood, stone
		// order.
		temp_metal_view = (MyGridView) findViewById(R.id.temp_metal);
		temp_wood_view = (MyGridView) findViewById(R.id.temp_wood);
		temp_stone_view = (MyGridView) findViewById(R.id.temp_stone);

		temp_plain_view.setAdapter(tem_adpter);
		temp_metal_view.setAdapter(temp_metal_adpter);
		temp_wood_view.setAdapter(temp_wood_adpter);
		temp_stone_view.setAdapter(temp_stone_adpter);

		temp_plain_view.setOnItemClickListener(design_show_click);
		temp_metal_view.setOnItemClickListener(design_show_click);
		temp_wood_view.setOnItemClickListener(design_show_click);
		temp_stone_view.setOnItemClickListener(design_show_click);

		// Only the sections of the kind not chosen are hidden here; the sections of the chosen
		// kind keep the visibility they have after inflation.
		if (design_sel_1 == 0) {
			bat_widget_icon.setImageResource(R.drawable.batterystatus_on);
			tem_widget_icon.setImageResource(R.drawable.temperature_off);
			design_temp_layout.setVisibility(View.GONE);
			alert_temp_layou.setVisibility(View.GONE);
		} else {
			bat_widget_icon.setImageResource(R.drawable.batterystatus_off);
			tem_widget_icon.setImageResource(R.drawable.temperature_on);
			design_battery_layout.setVisibility(View.GONE);
			alert_bat_layout.setVisibility(View.GONE);
		}

		setting_title_batteryremaining
				.setImageBitmap(BitmapManager.getScaleBitmap(
						R.drawable.setting_title_batteryremaining, 0,
						Bitmap.Config.ARGB_8888));
		setting_title_batteryremaining.setAdjustViewBounds(true);
		standy_icon.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.standy_icon, 0, Bitmap.Config.ARGB_8888));
		standy_icon.setAdjustViewBounds(true);
		music_icon.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.music_icon, 0, Bitmap.Config.ARGB_8888));
		music_icon.setAdjustViewBounds(true);
		videoplay_icon.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.videoplay_icon, 0, Bitmap.Config.ARGB_8888));
		videoplay_icon.setAdjustViewBounds(true);
		internet_icon.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.internet_icon, 0, Bitmap.Config.ARGB_8888));
		internet_icon.setAdjustViewBounds(true);
		talktime_icon.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.talktime_icon, 0, Bitmap.Config.ARGB_8888));
		talktime_icon.setAdjustViewBounds(true);
		setting_title_task.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.setting_title_taskicon, 0,
				Bitmap.Config.ARGB_8888));
		setting_title_task.setAdjustViewBounds(true);

		// The radio image reflects the saved show-icon setting from the first frame.
		if (select_flag) {

			select.setImageResource(R.drawable.radio01_on);
		} else {
			select.setImageResource(R.drawable.radio01_off);
		}

		setting_titil_design.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.setting_title_design, 0,
				Bitmap.Config.ARGB_8888));
		setting_titil_design.setAdjustViewBounds(true);

		// A value of 0 gives the untinted preset look and 1 gives the saved custom colour; any
		// other value leaves the button without a bitmap.
		if (text_color == 0) {
			text_color_but.setImageBitmap(drawFilter(-1));
		} else if (text_color == 1) {
			text_color_but.setImageBitmap(drawFilter(text_value));
		}

		setting_title_task_font
				.setImageBitmap(BitmapManager.getScaleBitmap(
						R.drawable.setting_title_taskfont, 0,
						Bitmap.Config.ARGB_8888));
		setting_title_task_font.setAdjustViewBounds(true);

		setting_title_alert.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.setting_title_alert, 0,
				Bitmap.Config.ARGB_8888));
		setting_title_alert.setAdjustViewBounds(true);
		setting_title_howtouse
				.setImageBitmap(BitmapManager.getScaleBitmap(
						R.drawable.setting_title_howtouse, 0,
						Bitmap.Config.ARGB_8888));
		setting_title_howtouse.setAdjustViewBounds(true);

		use_to_help.setImageResource(R.drawable.use_to_help);
		use_to_help.setAdjustViewBounds(true);
		ok.setImageResource(R.drawable.ok);
		ok.setAdjustViewBounds(true);

		// Every button that the click switch handles is wired here to the same listener.
		ok.setOnClickListener(click);
		select.setOnClickListener(click);
		text_color_but.setOnClickListener(click);
		bat_widget_icon.setOnClickListener(click);
		tem_widget_icon.setOnClickListener(click);
		website00.setOnClickListener(click);
		website01.setOnClickListener(click);
		website02.setOnClickListener(click);
		website03.setOnClickListener(click);
		yd_btn = (ImageView) findViewById(R.id.youda_btn);
		// The four yd buttons open fixed web addresses, and youda_btn opens the share chooser.
		yd_btn01 = (ImageView) findViewById(R.id.yd_btn01);
		yd_btn02 = (ImageView) findViewById(R.id.yd_btn02);
		yd_btn03 = (ImageView) findViewById(R.id.yd_btn03);
		yd_btn04 = (ImageView) findViewById(R.id.yd_btn04);
		yd_btn.setOnClickListener(click);
		yd_btn01.setOnClickListener(click);
		yd_btn02.setOnClickListener(click);
		yd_btn03.setOnClickListener(click);
		yd_btn04.setOnClickListener(click);
		setting_title_howtouse.setOnClickListener(click);
		use_to_help.setOnClickListener(click);

		// 电池页面的 开关锁图标
		eco_mode.setOnClickListener(click);
		// These two buttons open EcoManageActivity and AppTaskManageActivity.
		task_manager.setOnClickListener(click);

		// 显示内存信息
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			memory0.setText(getTotalMemory()
					+ getResources().getString(R.string.memory00));
		} else {
			memory0.setText(getTotalMemory2()
					+ getResources().getString(R.string.memory00));

		}
		// Free RAM is sampled once here and is not refreshed by the battery receiver.
		memory1.setText(getAvailMemory()
				+ getResources().getString(R.string.memory01));

		basic_bat_name = (TextView) findViewById(R.id.basic_bat_name);
		basic_temp_name = (TextView) findViewById(R.id.basic_temp_name);
		basic_fah_name = (TextView) findViewById(R.id.basic_fah_name);
		basic_vol_name = (TextView) findViewById(R.id.basic_vol_name);
		basic_mom_name = (TextView) findViewById(R.id.basic_mem_name);

		setting_standby = (TextView) findViewById(R.id.setting_standby);
		setting_note = (TextView) findViewById(R.id.setting_note);
		setting_bee = (TextView) findViewById(R.id.setting_bee);
		setting_heart = (TextView) findViewById(R.id.setting_heart);
		setting_flower = (TextView) findViewById(R.id.setting_flower);
		setting_title02_01 = (TextView) findViewById(R.id.setting_title02_01);

		alert_bat_name = (TextView) findViewById(R.id.alert_bat_name);
		alert_temp_name = (TextView) findViewById(R.id.alert_temp_name);

		// Every label and readout gets the asset font loaded earlier.
		alert_bat_name.setTypeface(type);
		alert_temp_name.setTypeface(type);
		basic_bat_name.setTypeface(type);
		basic_temp_name.setTypeface(type);
		basic_fah_name.setTypeface(type);
		basic_vol_name.setTypeface(type);
		basic_mom_name.setTypeface(type);
		battery_surplus.setTypeface(type);
		temperature0.setTypeface(type);
		fahrenheit.setTypeface(type);
		voltage.setTypeface(type);
		memory1.setTypeface(type);
		memory0.setTypeface(type);
		text_standby.setTypeface(type);
		text_note.setTypeface(type);
		text_bee.setTypeface(type);
		text_heart.setTypeface(type);
		text_flower.setTypeface(type);
		setting_standby.setTypeface(type);
		setting_note.setTypeface(type);
		setting_bee.setTypeface(type);
		setting_heart.setTypeface(type);
		setting_flower.setTypeface(type);
		setting_title02_01.setTypeface(type);

		// This registers the battery receiver. ACTION_BATTERY_CHANGED is sticky, so onReceive runs
		// with the current state right away. That is why registration comes after every view it
		// writes is found. It is paired with unregisterReceiver in onDestroy.
		Myregister();

		// 启动服务
		Intent intent_oncreate = new Intent(Utils.context, ClockService.class);
		// ClockService is started for this widget each time the screen opens, in addition to the
		// starts from OK and Back.
		intent_oncreate.putExtra(Utils.nWidgetID, nWidgetID);
		Utils.context.startService(intent_oncreate);

	}

	// 获取RAM可用容量
	private String getAvailMemory() {
		// Returns the system's available RAM as a human-readable size string.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);

	}

	/**
	 * API 16+ path: returns the total RAM from MemoryInfo.totalMem, formatted as a size string.
	 */
	private String getTotalMemory2() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return Formatter.formatFileSize(getBaseContext(), mi.totalMem);

	}

	// 获取RAM总量
	private String getTotalMemory() {
		// Takes the second whitespace-separated token of the first line of /proc/meminfo as
		// kilobytes and multiplies it by 1024. For example, 2048000 kB becomes 2097152000 bytes.
		// On an IOException the result stays 0 and a zero size is returned.
		String meminfoPath = "/proc/meminfo";
		long initial_memory = 0;
		try {
			FileReader reader = new FileReader(meminfoPath);
			BufferedReader bufferedReader = new BufferedReader(reader, 8192);
			initial_memory = Integer.parseInt(
					bufferedReader.readLine().split("\\s+")[1]) * 1024L;
			bufferedReader.close();

		} catch (IOException e) {
		}

		return Formatter.formatFileSize(getBaseContext(), initial_memory);

	}

	// 恢复进入页面时的设置
	public void saveData() {
		// Writes every entry snapshot back in one commit, which undoes all taps made during this
		// visit. The text colour key gets the custom value if a custom colour was active at entry,
		// and otherwise the preset colour at the entry index.
		edit.putInt(Utils.text_color_button, text_color2)
				.putBoolean(Utils.icon_on_off, select_flag2)
				.putBoolean(Utils.text_select_flag, text_color_flag2)
				.putBoolean(notify_number[0], icon_select_flag2[0])
				.putBoolean(notify_number[1], icon_select_flag2[1])
				.putBoolean(notify_number[2], icon_select_flag2[2])
				.putBoolean(notify_number[3], icon_select_flag2[3])
				.putBoolean(notify_number[4], icon_select_flag2[4])
				.putInt(Utils.icon_select, icon_Id2)
				.putInt(Utils.text_colour_10, text_colour_Id2)
				.putInt(Utils.text_colour, text_color_flag2 ? text_value1 : text_color_value[text_colour_Id2])
				.putBoolean(text_colour_number[0], text_colour_number_flag_2[0])
				.putBoolean(text_colour_number[1], text_colour_number_flag_2[1])
				.putBoolean(text_colour_number[2], text_colour_number_flag_2[2])
				.putBoolean(text_colour_number[3], text_colour_number_flag_2[3])
				.putBoolean(text_colour_number[4], text_colour_number_flag_2[4])
				.putFloat(Utils.text_color_x, text_color_2_x)
				.putFloat(Utils.text_color_y, text_color_2_y)
				.putInt(Utils.battery_alert, battery_alert)
				.putInt(Utils.temp_alert, temp_alert)
				.putInt(Utils.alert_battery_id, alert_battey_id2)
				.putInt(Utils.alert_temp_id, alert_sel_temp_id2)
				.putInt(Utils.design_sel, design_sel_2)
				.putInt(Utils.design_num, design_num2)
				.putInt(Utils.design_modle, design_id2)
				.putInt("older", older2)
				.commit();
		// Each put here commits on its own: 6 battery alert flags, 6 temperature alert flags, then
		// 15 design flags.
		for (int i = 0; i < 6; i++) {
			edit.putBoolean(alert_battey_sel_name[i], alert_battey_flag_2[i])
					.commit();
			edit.putBoolean(alert_sel_temp_name[i], alert_sel_temp_flag_1[i])
					.commit();
		}
		for (int i = 0; i < 15; i++) {
			edit.putBoolean(design_sel_name[i], design_flag_1[i]).commit();
		}
	}

	public Bitmap drawFilter(int color) {

		// Builds the 311 by 71 button: the shadow is drawn plain, and the font layer is multiplied
		// by color through LightingColorFilter with nothing added. Passing -1 sets every channel
		// of the multiplier to full, which leaves the glyph unchanged. The result is scaled by
		// width / 720 and height / 1280; a 1080 by 1920 screen gives 1.5 in both directions.
		float radio = width / 720f;
		float radio_h = height / 1280f;
		Matrix m = new Matrix();

		Bitmap bg = Bitmap.createBitmap(311, 71, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bg);
		// paint is a shared field, so each call replaces the filter that the previous call set.
		paint.setColorFilter(new LightingColorFilter(color, 0));
		c.drawBitmap(StaticBitmap.task_btn_shadow, 0, 0, null);
		c.drawBitmap(StaticBitmap.task_btn_font, 0, 0, paint);
		m.setScale(radio, radio_h);
		return Bitmap.createBitmap(bg, 0, 0, 311, 71, m, true);
	}

	// 获取 显示属性设置的信息
	public void getinitData() {
		// Each key is read twice, into the live field and into the snapshot, so that saveData can
		// later restore the entry state.
		older1 = sh.getInt("older", 0);
		older2 = sh.getInt("older", 0);

		text_value = sh.getInt(Utils.text_colour, 0);
		text_value1 = sh.getInt(Utils.text_colour, 0);
		text_color_2_x = sh.getFloat(Utils.text_color_x, 0);
		text_color_2_y = sh.getFloat(Utils.text_color_y, 0);

		// These defaults match the default radio positions: battery index 2 gives 2 × 20 = 40, and
		// temperature index 3 gives 3 × 10 + 20 = 50.
		battery_alert = sh.getInt(Utils.battery_alert, 40);
		temp_alert = sh.getInt(Utils.temp_alert, 50);

		text_color = sh.getInt(Utils.text_color_button, 0);
		text_color2 = sh.getInt(Utils.text_color_button, 0);

		design_sel_1 = sh.getInt(Utils.design_sel, 0);
		design_sel_2 = sh.getInt(Utils.design_sel, 0);

		// With no stored value, a task icon is shown and the first icon is selected.
		select_flag = sh.getBoolean(Utils.icon_on_off, true);
		select_flag2 = sh.getBoolean(Utils.icon_on_off, true);
		text_color_flag = sh.getBoolean(Utils.text_select_flag, false);
		text_color_flag2 = sh.getBoolean(Utils.text_select_flag, false);

		icon_select_flag[0] = sh.getBoolean(notify_number[0], true);
		icon_select_flag[1] = sh.getBoolean(notify_number[1], false);
		icon_select_flag[2] = sh.getBoolean(notify_number[2], false);
		icon_select_flag[3] = sh.getBoolean(notify_number[3], false);
		icon_select_flag[4] = sh.getBoolean(notify_number[4], false);

		icon_select_flag2[0] = sh.getBoolean(notify_number[0], true);
		icon_select_flag2[1] = sh.getBoolean(notify_number[1], false);
		icon_select_flag2[2] = sh.getBoolean(notify_number[2], false);
		icon_select_flag2[3] = sh.getBoolean(notify_number[3], false);
		icon_select_flag2[4] = sh.getBoolean(notify_number[4], false);

		icon_Id = sh.getInt(Utils.icon_select, 0);
		icon_Id2 = sh.getInt(Utils.icon_select, 0);

		alert_battey_id = sh.getInt(Utils.alert_battery_id, 0);
		alert_battey_id2 = sh.getInt(Utils.alert_battery_id, 0);

		// Battery alert index 2 defaults to selected and the other five to unselected, in both
		// copies.
		alert_battey_flag[2] = sh.getBoolean(alert_battey_sel_name[2], true);

		alert_battey_flag_2[2] = sh.getBoolean(alert_battey_sel_name[2], true);

		alert_battey_flag[0] = sh.getBoolean(alert_battey_sel_name[0], false);
		alert_battey_flag[1] = sh.getBoolean(alert_battey_sel_name[1], false);

		alert_battey_flag[3] = sh.getBoolean(alert_battey_sel_name[3], false);
		alert_battey_flag[4] = sh.getBoolean(alert_battey_sel_name[4], false);
		alert_battey_flag[5] = sh.getBoolean(alert_battey_sel_name[5], false);

		alert_battey_flag_2[0] = sh
				.getBoolean(alert_battey_sel_name[0], false);
		alert_battey_flag_2[1] = sh
				.getBoolean(alert_battey_sel_name[1], false);

		alert_battey_flag_2[3] = sh
				.getBoolean(alert_battey_sel_name[3], false);
		alert_battey_flag_2[4] = sh
				.getBoolean(alert_battey_sel_name[4], false);
		alert_battey_flag_2[5] = sh
				.getBoolean(alert_battey_sel_name[5], false);

		alert_sel_temp_id = sh.getInt(Utils.alert_temp_id, 0);
		alert_sel_temp_id2 = sh.getInt(Utils.alert_temp_id, 0);

		// Temperature alert index 3 defaults to selected, matching the default threshold of 50.
		alert_sel_temp_flag[3] = sh.getBoolean(alert_sel_temp_name[3], true);
		alert_sel_temp_flag_1[3] = sh
				.getBoolean(alert_sel_temp_name[3], true);

		alert_sel_temp_flag[0] = sh.getBoolean(alert_sel_temp_name[0], false);
		alert_sel_temp_flag[1] = sh.getBoolean(alert_sel_temp_name[1], false);
		alert_sel_temp_flag[2] = sh.getBoolean(alert_sel_temp_name[2], false);
		alert_sel_temp_flag[4] = sh.getBoolean(alert_sel_temp_name[4], false);
		alert_sel_temp_flag[5] = sh.getBoolean(alert_sel_temp_name[5], false);

		alert_sel_temp_flag_1[0] = sh.getBoolean(alert_sel_temp_name[0],
				false);
		alert_sel_temp_flag_1[1] = sh.getBoolean(alert_sel_temp_name[1],
				false);
		alert_sel_temp_flag_1[2] = sh.getBoolean(alert_sel_temp_name[2],
				false);
		alert_sel_temp_flag_1[4] = sh.getBoolean(alert_sel_temp_name[4],
				false);
		alert_sel_temp_flag_1[5] = sh.getBoolean(alert_sel_temp_name[5],
				false);

		design_id1 = sh.getInt(Utils.design_modle, 0);
		design_id2 = sh.getInt(Utils.design_modle, 0);

		design_num1 = sh.getInt(Utils.design_num, 0);
		design_num2 = sh.getInt(Utils.design_num, 0);

		// Design position 0 defaults to selected and positions 1 to 14 to unselected.
		design_flag[0] = sh.getBoolean(design_sel_name[0], true);
		design_flag_1[0] = sh.getBoolean(design_sel_name[0], true);
		for (int i = 1; i < 15; i++) {
			design_flag[i] = sh.getBoolean(design_sel_name[i], false);
			design_flag_1[i] = sh.getBoolean(design_sel_name[i], false);
		}

		text_colour_Id = sh.getInt(Utils.text_colour_10, 0);
		// Preset colour 0 defaults to selected; both copies are read the same way.
		text_colour_number_flag[0] = sh.getBoolean(text_colour_number[0], true);
		for (int j = 1; j < 5; j++) {
			text_colour_number_flag[j] = sh.getBoolean(text_colour_number[j],
					false);
		}

		text_colour_Id2 = sh.getInt(Utils.text_colour_10, 0);
		text_colour_number_flag_2[0] = sh.getBoolean(text_colour_number[0],
				true);
		for (int j = 1; j < 5; j++) {
			text_colour_number_flag_2[j] = sh.getBoolean(text_colour_number[j],
					false);
		}
	}

	// 注册广播
	public void Myregister() {
		// Listens only for ACTION_BATTERY_CHANGED.
		intentfilter = new IntentFilter();
		intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(broadcast, intentfilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(broadcast);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 任务显示属性的 布局

	class NotifyAdpte extends BaseAdapter {
		/**
		 * Fills the grid of five task icons, each with a selection mark drawn from
		 * icon_select_flag.
		 */
		private LayoutInflater mInflater;

		public NotifyAdpte(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The cell count comes from notify_button; icon_select_flag, select_sel and select_nor
			// must each have at least that many entries.
			return notify_button.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a cell only when no recycled view is given; otherwise the holder stored in the
		 * view's tag is reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.notify_ima, null);
				viewhold = new ViewHolder();
				viewhold.notify_ima = (ImageView) convertView
						.findViewById(R.id.notify_ima);
				viewhold.select_ima = (ImageView) convertView
						.findViewById(R.id.select_ima);
				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}
			viewhold.notify_ima.setImageResource(notify_button[position]);

			viewhold.notify_ima.setTag(position);
			viewhold.select_ima.setTag(position);
			// With icons switched off, every cell shows the unselected image whatever its flag
			// holds.
			if (select_flag) {
				if (icon_select_flag[position]) {
					// 如果被点中，载入选中状态
					viewhold.select_ima.setImageResource(select_sel[position]);
				} else {
					// 如过没被点中，则载入未选中状态
					viewhold.select_ima.setImageResource(select_nor[position]);

				}
			} else {
				viewhold.select_ima.setImageResource(R.drawable.select_nor);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView notify_ima, select_ima;
		}

	}

	/**
	 * Selects one task icon; a tap changes the selection only while select_flag is on.
	 */
	OnItemClickListener itemclick = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (select_flag) {
				// The loop below overwrites this toggle, so a tap always leaves exactly the tapped
				// icon selected, even when that icon was already selected.
				icon_select_flag[position] = !icon_select_flag[position]; // 判断OItem是否被选择，
				for (int i = 0; i < 5; i++) {
					if (i == position) {
						icon_select_flag[position] = true;
					} else {
						icon_select_flag[i] = false;
					}
				}
				if (icon_select_flag[position]) {
					icon_Id = position;
				}
				// The index and all five flags go out in a single commit.
				edit.putInt(Utils.icon_select, icon_Id)

				.putBoolean(notify_number[0], icon_select_flag[0])
						.putBoolean(notify_number[1], icon_select_flag[1])
						.putBoolean(notify_number[2], icon_select_flag[2])
						.putBoolean(notify_number[3], icon_select_flag[3])
						.putBoolean(notify_number[4], icon_select_flag[4])
						.commit();

			}
			// The refresh and broadcast run even when icons are switched off and no flag changed.
			notifyAdpter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			intent.putExtra(Utils.nWidgetID, nWidgetID);
			sendBroadcast(intent);
		}
	};
	/**
	 * Preference keys for the five icon flags; index i lines up with icon_select_flag and
	 * notify_button.
	 */
	String[] notify_number = { "notify_0", "notify_1", "notify_2", "notify_3",
			"notify_4" };
	boolean[] icon_select_flag = new boolean[5];
	boolean[] icon_select_flag2 = new boolean[5];
	/**
	 * Per-position mark images; TextcolourAdapter reuses them by index, which works because both
	 * grids have five cells.
	 */
	int[] select_sel = { R.drawable.select_sel, R.drawable.select_sel,
			R.drawable.select_sel, R.drawable.select_sel, R.drawable.select_sel };
	int[] select_nor = { R.drawable.select_nor, R.drawable.select_nor,
			R.drawable.select_nor, R.drawable.select_nor, R.drawable.select_nor };
	int[] notify_button = { R.drawable.notify_task_icon_1,
			R.drawable.notify_task_icon_2, R.drawable.notify_task_icon_3,
			R.drawable.notify_task_icon_4, R.drawable.notify_task_icon_5 };

	// 字体选择的 布局

	class TextcolourAdapter extends BaseAdapter {
		/**
		 * Fills the grid of five preset colour swatches, each with a selection mark drawn from
		 * text_colour_number_flag.
		 */
		private LayoutInflater mInflater;

		public TextcolourAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return text_colour.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.textcolour, null);
				viewhold = new ViewHolder();
				viewhold.text_colour_img = (ImageView) convertView
						.findViewById(R.id.textcolour_ima);
				viewhold.text_select_ima = (ImageView) convertView
						.findViewById(R.id.text_selct_ima);

				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}
			viewhold.text_colour_img.setImageResource(text_colour[position]);
			viewhold.text_colour_img.setTag(position);
			viewhold.text_select_ima.setTag(position);
			// While a custom colour is active, no preset swatch is marked.
			if (!text_color_flag) {

				if (text_colour_number_flag[position]) {
					// 如果被点中，载入选中状态
					viewhold.text_select_ima.setImageResource(select_sel[position]);
				} else {
					// 如过没被点中，则载入未选中状态
					viewhold.text_select_ima.setImageResource(select_nor[position]);

				}
			} else if (text_color_flag) {
				viewhold.text_select_ima.setImageResource(R.drawable.select_nor);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView text_colour_img;
			ImageView text_select_ima;
		}
	}

	/**
	 * Picking a preset leaves custom-colour mode first: the flag is cleared and the button mode is
	 * reset to 0 before the preset is stored.
	 */
	OnItemClickListener text_colour_click = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			text_color_flag = false;
			edit.putBoolean(Utils.text_select_flag, text_color_flag)
					.putInt(Utils.text_color_button, 0).commit();
			text_colour_number_flag[position] = !text_colour_number_flag[position]; // 判断OItem是否被选择，
			// The button is redrawn untinted because a preset is now active.
			text_color_but.setImageBitmap(drawFilter(-1));
			// The flag was just set to false above, so this branch always runs.
			if (!text_color_flag) {
				for (int i = 0; i < 5; i++) {
					if (i == position) {
						text_colour_number_flag[position] = true;
					} else {
						text_colour_number_flag[i] = false;
					}
				}
				// The preset's colour is stored under Utils.text_colour, the same key that a
				// custom colour uses, so readers of that key see a single current value.
				if (text_colour_number_flag[position]) {
					text_colour_Id = position;

					edit.putInt(Utils.text_colour,
							text_color_value[text_colour_Id]).commit();

				}

				// The swatch index and the five flags are committed together.
				edit.putInt(Utils.text_colour_10, text_colour_Id)
						.putBoolean(text_colour_number[0],
								text_colour_number_flag[0])
						.putBoolean(text_colour_number[1],
								text_colour_number_flag[1])
						.putBoolean(text_colour_number[2],
								text_colour_number_flag[2])
						.putBoolean(text_colour_number[3],
								text_colour_number_flag[3])
						.putBoolean(text_colour_number[4],
								text_colour_number_flag[4]).commit();
			}
			Intent intent = new Intent();
			intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			intent.putExtra(Utils.nWidgetID, nWidgetID);
			sendBroadcast(intent);
			textcolouradapter.notifyDataSetChanged();
		}

	};
	boolean[] text_colour_number_flag = new boolean[5];
	boolean[] text_colour_number_flag_2 = new boolean[5];

	String[] text_colour_number = { "text_colour_0", "text_colour_1",
			"text_colour_2", "text_colour_3", "text_colour_4" };
	/**
	 * Five packed colour ints, aligned by index with the swatches in text_colour and the keys in
	 * text_colour_number.
	 */
	int[] text_color_value = { -6488319, -66047, -65794, -16729345,
			-4718337 };
	int[] text_colour = { R.drawable.taskfont_1, R.drawable.taskfont_2,
			R.drawable.taskfont_3, R.drawable.taskfont_4, R.drawable.taskfont_5 };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE) {

			// Only ColorActivity.RESULTCODE with non-null data is acted on. The colour itself is
			// read back from the preferences, not from data, so it must already be stored under
			// Utils.text_colour when control returns here.
			if (resultCode == ColorActivity.RESULTCODE) {
				// Custom mode is switched on: the flag is set and the button mode becomes 1, so
				// onCreate draws the tinted button on the next open.
				if (data != null) {

					text_color_flag = true;
					edit.putBoolean(Utils.text_select_flag, text_color_flag)
							.commit();
					edit.putInt(Utils.text_color_button, 1)
							.commit();
					// The colour is read back from the shared preferences file rather than from
					// the result intent.
					text_value = sh.getInt(Utils.text_colour, 0);
					text_color_but.setImageBitmap(drawFilter(text_value));
					// Refreshing the swatch grid clears the preset mark, because text_color_flag
					// is now true.
					textcolouradapter.notifyDataSetChanged();

					Intent intent = new Intent();
					intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
					intent.putExtra(Utils.nWidgetID, nWidgetID);
					sendBroadcast(intent);

				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down of a Back press restores the snapshot and restarts the
			// service; auto-repeats skip this step.
			if (event.getRepeatCount() == 0) {
				saveData();
				Intent intent = new Intent(Utils.context, ClockService.class);
				intent.putExtra(Utils.nWidgetID, nWidgetID);
				Utils.context.startService(intent);

			}
			break;

		}
		// The key is always passed on, so Back still gets the platform's default handling after
		// the restore.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records a design choice from any of the eight grids, stores it, redraws the affected grids
	 * and opens Status_display.
	 */
	OnItemClickListener design_show_click = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Battery and temperature grids of the same material map to the same index, because
			// design_sel_1 already tells the two kinds apart.
			switch (parent.getId()) {
			case R.id.battery_plain:
				design_id1 = 0;
				break;
			case R.id.battery_metal:
				design_id1 = 1;
				break;
			case R.id.battery_wood:
				design_id1 = 2;
				break;
			case R.id.battery_stone:
				design_id1 = 3;
				break;
			case R.id.temp_plain:
				design_id1 = 0;
				break;
			case R.id.temp_metal:
				design_id1 = 1;
				break;
			case R.id.temp_wood:
				design_id1 = 2;
				break;
			case R.id.temp_stone:
				design_id1 = 3;
				break;

			}

			// As in the other pickers, the loop overwrites this toggle, so exactly the tapped
			// position ends up true and design_num1 becomes that position.
			design_flag[position] = !design_flag[position]; // 判断OItem是否被选择，
			for (int i = 0; i < 15; i++) {
				if (i == position) {
					design_flag[i] = true;
					design_num1 = position;
				} else {

					design_flag[i] = false;
				}
			}

			edit.putInt(Utils.design_num, design_num1)
					.putInt(Utils.design_modle, design_id1)
					.commit();

			// All 15 flags are batched on the editor and committed once, on the last index.
			for (int i = 0; i < 15; i++) {
				edit.putBoolean(design_sel_name[i], design_flag[i]);
				if (i == 14) {
					edit.commit();
					break;
				}
			}
			// older1 is the grid that held the previous choice; refreshing it clears its mark. For
			// example, moving from metal (1) to wood (2) refreshes both grids.
			if (older1 != design_id1) {
				list.get(design_sel_1).get(older1).notifyDataSetChanged();
			}
			list.get(design_sel_1).get(design_id1).notifyDataSetChanged();
			older1 = design_id1;
			// The grid index is stored under "older" so that the next visit knows which grid to
			// refresh.
			edit.putInt("older", design_id1).commit();
			Intent intent = new Intent();
			intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			// Opens Status_display with the widget id as a string extra, then tells the service
			// that this widget changed.
			intent.setClass(MainActivity.this, Status_display.class);
			// Status_display receives the widget id as a string, the same form that ColorActivity
			// receives.
			intent.putExtra(Utils.mWidgetId, mAppWidgetId);
			MainActivity.this.startActivity(intent);
			// The change broadcast carries the widget id as an int.
			sendBroadcast(new Intent(Utils.ACTION_ACTIVITY_CHANGED).putExtra(Utils.nWidgetID, nWidgetID));
		}
	};
	/**
	 * Starts at 0 and is replaced by the stored "older" value in getinitData.
	 */
	int older1 = 0;
	/**
	 * Preference keys for the 15 design flags; index i lines up with design_flag and with each
	 * image array below.
	 */
	String[] design_sel_name = { "widget_show_00", "widget_show_01",
			"widget_show_02", "widget_show_03", "widget_show_04",
			"widget_show_05", "widget_show_06", "widget_show_07",
			"widget_show_08", "widget_show_09", "widget_show_10",
			"widget_show_11", "widget_show_12", "widget_show_13",
			"widget_show_14" };
	boolean[] design_flag = new boolean[15];
	boolean[] design_flag_1 = new boolean[15];
	int[] design_sel = { R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select, R.drawable.item_select,
			R.drawable.item_select };
	/**
	 * Fifteen images per grid; a grid's click position indexes directly into its array.
	 */
	int[] bat_plain_img = { R.drawable.battery_plain_1,
			R.drawable.battery_plain_2, R.drawable.battery_plain_3,
			R.drawable.battery_plain_4, R.drawable.battery_plain_5,
			R.drawable.battery_plain_6, R.drawable.battery_plain_7,
			R.drawable.battery_plain_8, R.drawable.battery_plain_9,
			R.drawable.battery_plain_10, R.drawable.battery_plain_11,
			R.drawable.battery_plain_12, R.drawable.battery_plain_13,
			R.drawable.battery_plain_14, R.drawable.battery_plain_15 };
	int[] bat_metal_img = { R.drawable.battery_metal_1,
			R.drawable.battery_metal_2, R.drawable.battery_metal_3,
			R.drawable.battery_metal_4, R.drawable.battery_metal_5,
			R.drawable.battery_metal_6, R.drawable.battery_metal_7,
			R.drawable.battery_metal_8, R.drawable.battery_metal_9,
			R.drawable.battery_metal_10, R.drawable.battery_metal_11,
			R.drawable.battery_metal_12, R.drawable.battery_metal_13,
			R.drawable.battery_metal_14, R.drawable.battery_metal_15 };
	int[] bat_wood_img = { R.drawable.battery_wood_1,
			R.drawable.battery_wood_2, R.drawable.battery_wood_3,
			R.drawable.battery_wood_4, R.drawable.battery_wood_5,
			R.drawable.battery_wood_6, R.drawable.battery_wood_7,
			R.drawable.battery_wood_8, R.drawable.battery_wood_9,
			R.drawable.battery_wood_10, R.drawable.battery_wood_11,
			R.drawable.battery_wood_12, R.drawable.battery_wood_13,
			R.drawable.battery_wood_14, R.drawable.battery_wood_15 };
	int[] bat_stone_img = { R.drawable.battery_stone_1,
			R.drawable.battery_stone_2, R.drawable.battery_stone_3,
			R.drawable.battery_stone_4, R.drawable.battery_stone_5,
			R.drawable.battery_stone_6, R.drawable.battery_stone_7,
			R.drawable.battery_stone_8, R.drawable.battery_stone_9,
			R.drawable.battery_stone_10, R.drawable.battery_stone_11,
			R.drawable.battery_stone_12, R.drawable.battery_stone_13,
			R.drawable.battery_stone_14, R.drawable.battery_stone_15 };

	int[] temp_plain_img = { R.drawable.temperature_plain_1,
			R.drawable.temperature_plain_2, R.drawable.temperature_plain_3,
			R.drawable.temperature_plain_4, R.drawable.temperature_plain_5,
			R.drawable.temperature_plain_6, R.drawable.temperature_plain_7,
			R.drawable.temperature_plain_8, R.drawable.temperature_plain_9,
			R.drawable.temperature_plain_10, R.drawable.temperature_plain_11,
			R.drawable.temperature_plain_12, R.drawable.temperature_plain_13,
			R.drawable.temperature_plain_14, R.drawable.temperature_plain_15 };
	int[] temp_metal_img = { R.drawable.temperature_metal_1,
			R.drawable.temperature_metal_2, R.drawable.temperature_metal_3,
			R.drawable.temperature_metal_4, R.drawable.temperature_metal_5,
			R.drawable.temperature_metal_6, R.drawable.temperature_metal_7,
			R.drawable.temperature_metal_8, R.drawable.temperature_metal_9,
			R.drawable.temperature_metal_10, R.drawable.temperature_metal_11,
			R.drawable.temperature_metal_12, R.drawable.temperature_metal_13,
			R.drawable.temperature_metal_14, R.drawable.temperature_metal_15 };
	int[] temp_wood_img = { R.drawable.temperature_wood_1,
			R.drawable.temperature_wood_2, R.drawable.temperature_wood_3,
			R.drawable.temperature_wood_4, R.drawable.temperature_wood_5,
			R.drawable.temperature_wood_6, R.drawable.temperature_wood_7,
			R.drawable.temperature_wood_8, R.drawable.temperature_wood_9,
			R.drawable.temperature_wood_10, R.drawable.temperature_wood_11,
			R.drawable.temperature_wood_12, R.drawable.temperature_wood_13,
			R.drawable.temperature_wood_14, R.drawable.temperature_wood_15 };
	int[] temp_stone_img = { R.drawable.temperature_stone_1,
			R.drawable.temperature_stone_2, R.drawable.temperature_stone_3,
			R.drawable.temperature_stone_4, R.drawable.temperature_stone_5,
			R.drawable.temperature_stone_6, R.drawable.temperature_stone_7,
			R.drawable.temperature_stone_8, R.drawable.temperature_stone_9,
			R.drawable.temperature_stone_10, R.drawable.temperature_stone_11,
			R.drawable.temperature_stone_12, R.drawable.temperature_stone_13,
			R.drawable.temperature_stone_14, R.drawable.temperature_stone_15 };

	public String getTime(int min) {
		// Formats minutes as hours:minutes, padding single-digit minutes: 125 gives "2:05" and 130
		// gives "2:10". Hours have no upper bound, so 14400 gives "240:00".
		int h = min / 60, m = min % 60;
		return String.valueOf(m).length() == 1 ? h + ":" + "0" + m : h + ":"
				+ m;

	}

	/**
	 * Selects one of six battery thresholds and stores position × 20, so positions 0 to 5 give 0,
	 * 20, 40, 60, 80 and 100.
	 */
	OnItemClickListener alert_but_sel = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			alert_battey_flag[position] = !alert_battey_flag[position]; // 判断OItem是否被选择，
			for (int i = 0; i < 6; i++) {
				if (i == position) {
					alert_battey_flag[position] = true;
					alert_battey_id = position;

				} else {
					alert_battey_flag[i] = false;
				}

			}
			// The six flags, the index and the derived threshold are committed together.
			edit.putInt(Utils.alert_battery_id, alert_battey_id)
					.putBoolean(alert_battey_sel_name[0], alert_battey_flag[0])
					.putBoolean(alert_battey_sel_name[1], alert_battey_flag[1])
					.putBoolean(alert_battey_sel_name[2], alert_battey_flag[2])
					.putBoolean(alert_battey_sel_name[3], alert_battey_flag[3])
					.putBoolean(alert_battey_sel_name[4], alert_battey_flag[4])
					.putBoolean(alert_battey_sel_name[5], alert_battey_flag[5])
					.putInt(Utils.battery_alert, position * 20).commit();
			alert_bat_adpter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			intent.putExtra(Utils.nWidgetID, nWidgetID);
			sendBroadcast(intent);

		}
	};
	boolean[] alert_battey_flag = new boolean[6];
	boolean[] alert_battey_flag_2 = new boolean[6];
	/**
	 * Preference keys for the six battery alert flags, in grid order.
	 */
	String[] alert_battey_sel_name = { "alert_but_0", "alert_but_2",
			"alert_but_4", "alert_but_6", "alert_but_8", "alert_but_10" };
	int[] alert_sel = { R.drawable.select_sel, R.drawable.select_sel,
			R.drawable.select_sel, R.drawable.select_sel, R.drawable.select_sel,
			R.drawable.select_sel };
	int[] alert_sel_nor = { R.drawable.select_nor, R.drawable.select_nor,
			R.drawable.select_nor, R.drawable.select_nor, R.drawable.select_nor,
			R.drawable.select_nor };

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case 1:
			builder.setTitle(R.string.dialog_0_title);
			builder.setMessage(R.string.dialog_0_message);

			builder.setPositiveButton(R.string.dialog_0_positive,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(1);
						}
					});

			builder.setNegativeButton(R.string.dialog_0_negative,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(1);
						}
					});

			builder.setNeutralButton(R.string.dialog_0_neutral,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(1);
						}
					});
			final AlertDialog alert = builder.create();

			alert.setCanceledOnTouchOutside(false);

			builder.show();

			break;
		}

		return dialog;

	}

	// 报警阈值
	boolean[] alert_sel_temp_flag = new boolean[6];
	/**
	 * Snapshot of the six temperature alert flags, restored by saveData.
	 */
	boolean[] alert_sel_temp_flag_1 = new boolean[6];
	String[] alert_sel_temp_name = { "alert_temp_0", "alert_temp_2",
			"alert_temp_4", "alert_temp_6", "alert_temp_8", "alert_temp_10" };

	/**
	 * Selects one of six temperature thresholds and stores 10 × position + 20, so positions 0 to 5
	 * give 20 through 70.
	 */
	OnItemClickListener alert_temp_sel = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			alert_sel_temp_flag[position] = !alert_sel_temp_flag[position];
			for (int i = 0; i < 6; i++) {
				if (i == position) {
					alert_sel_temp_flag[position] = true;
					alert_sel_temp_id = position;

				} else {
					alert_sel_temp_flag[i] = false;
				}

			}
			edit.putInt(Utils.alert_temp_id, alert_sel_temp_id)
					.putBoolean(alert_sel_temp_name[0],
							alert_sel_temp_flag[0])
					.putBoolean(alert_sel_temp_name[1],
							alert_sel_temp_flag[1])
					.putBoolean(alert_sel_temp_name[2],
							alert_sel_temp_flag[2])
					.putBoolean(alert_sel_temp_name[3],
							alert_sel_temp_flag[3])
					.putBoolean(alert_sel_temp_name[4],
							alert_sel_temp_flag[4])
					.putBoolean(alert_sel_temp_name[5],
							alert_sel_temp_flag[5])
					.putInt(Utils.temp_alert, (10 * position) + 20).commit();
			alert_temp_adpter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			intent.putExtra(Utils.nWidgetID, nWidgetID);
			sendBroadcast(intent);
		}
	};

}
