/*
 * Robolectric tests of the settings screen for widget 7. start() posts a sticky battery broadcast,
 * opens MainActivity with the widget id as its data URI, and drains the main looper. The tests
 * then read TextViews, tap grid items through performItemClick, click buttons, and check the
 * "nos7" preferences, the started activities and services, and the screen's fields. Grids keep
 * one-of-n selection flags in preferences, and only() checks that exactly the chosen flag is set.
 * setUp clears the static Utils.context, which the other test classes set.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings page of widget 7, as a tap on the widget opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app;
	SharedPreferences sh;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sh = app.getSharedPreferences("nos7", 0);
		Utils.context = null;
	}

	/**
	 * Follows BatteryManager's units: temperature in tenths of a degree Celsius and voltage in
	 * millivolts, so 325 shows as 32.5℃ and 4005 as 4.005V; health is always good.
	 */
	static Intent battery(int level, int temp, int volt, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temp)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, volt)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
	}

	MainActivity start() {
		// A sticky broadcast is handed to a receiver as soon as it registers, so the screen sees
		// 80%, 32.5 ℃, 4.005 V, charging, as it starts.
		app.sendStickyBroadcast(battery(80, 325, 4005, BatteryManager.BATTERY_STATUS_CHARGING));
		MainActivity a = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).setData(Uri.parse("7"))).setup().visible().get();
		// Runs work the screen posted while starting, such as delivering the broadcast, before any
		// assert.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(MainActivity a, int gridId, int position) {
		// Draining the looper first lets the grid lay out its children before the item is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = a.findViewById(gridId);
		// MyGridView lays out every item, so each one is a child.
		View item = grid.getChildAt(position);
		assertNotNull(item);
		// performItemClick calls the grid's item listener directly; the position doubles as the
		// child index.
		grid.performItemClick(item, position, 0);
	}

	@Test
	public void showsLiveBatteryData() {
		MainActivity a = start();
		assertEquals("80%", text(a, R.id.battery_surplus));
		assertEquals("32.5℃", text(a, R.id.temperature0));
		// 32.5 × 9 / 5 + 32 = 90.5.
		assertEquals("90.5℉", text(a, R.id.fahrenheit));
		assertEquals("4.005V", text(a, R.id.voltage));
		assertEquals(R.drawable.battery_style01_00,
				shadowOf(a.battery_style.getDrawable()).getCreatedFromResId());
		String total = text(a, R.id.memory0), free = text(a, R.id.memory1);
		// Memory figures depend on the host, so only their form is checked: a leading digit and
		// the unit string.
		assertTrue(Character.isDigit(total.charAt(0)) && total.endsWith(app.getString(R.string.memory00)));
		assertTrue(Character.isDigit(free.charAt(0)) && free.endsWith(app.getString(R.string.memory01)));
		// A plain broadcast at 50% and discharging; the icon changes from _00 to _02.
		app.sendBroadcast(battery(50, 325, 4005, BatteryManager.BATTERY_STATUS_DISCHARGING));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.battery_style01_02,
				shadowOf(a.battery_style.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void showsEstimates() {
		MainActivity a = start();
		// 384:00 is getTime(23040) minutes; the other estimates are minutes in the same h:mm form,
		// e.g. 81:20 is 4880.
		assertEquals("384:00", text(a, R.id.text_standby));
		assertEquals("81:20", text(a, R.id.text_note));
		assertEquals("42:40", text(a, R.id.text_bee));
		assertEquals("82:40", text(a, R.id.text_heart));
		assertEquals("40:00", text(a, R.id.text_flower));
	}

	@Test
	public void taskIconSwitchAndChoice() {
		MainActivity a = start();
		a.findViewById(R.id.select).performClick();
		// The first click turns the task icon off and the second turns it back on.
		assertFalse(sh.getBoolean(Utils.icon_on_off, true));
		a.findViewById(R.id.select).performClick();
		assertTrue(sh.getBoolean(Utils.icon_on_off, false));
		tap(a, R.id.Grid_notify, 3);
		assertEquals(3, sh.getInt(Utils.icon_select, 0));
		only(a.notify_number, 3);
	}

	@Test
	public void presetAndCustomTextColour() {
		MainActivity a = start();
		tap(a, R.id.text_colour, 3);
		// A preset at position 3 stores its fixed colour and marks the button as 0; the custom
		// path below marks it as 1.
		assertEquals(-16729345, sh.getInt(Utils.text_colour, 0));
		assertEquals(0, sh.getInt(Utils.text_color_button, -1));

		a.findViewById(R.id.text_color_but).performClick();
		// The intent MainActivity started is reused to build ColorActivity, so the picker gets the
		// widget id MainActivity put in it.
		Intent toColor = shadowOf(a).getNextStartedActivity();
		assertEquals(ColorActivity.class.getName(), toColor.getComponent().getClassName());
		ActivityController<ColorActivity> c = Robolectric.buildActivity(ColorActivity.class, toColor)
				.setup().visible();
		View picker = c.get().findViewById(R.id.colorPickerView);
		// Row h / 2 at the left edge is pure red.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0,
				picker.getHeight() / 2, 0));
		c.get().findViewById(R.id.color_ok).performClick();
		// Activities built separately are not linked, so the picker's result is handed back by
		// hand to drive MainActivity's result handling.
		shadowOf(a).receiveResult(toColor, shadowOf(c.get()).getResultCode(),
				shadowOf(c.get()).getResultIntent());

		assertEquals(0xFFFF0000, sh.getInt(Utils.text_colour, 0));
		assertTrue(sh.getBoolean(Utils.text_select_flag, false));
		assertEquals(1, sh.getInt(Utils.text_color_button, 0));
		// The preview is tinted through the paint's lighting filter, whose multiply colour now is
		// the picked red.
		assertEquals(0xFFFF0000,
				((LightingColorFilter) a.paint.getColorFilter()).getColorMultiply());
	}

	@Test
	public void designTabsAndChoiceOpenStatusDisplay() {
		MainActivity a = start();
		// The temperature tab sets design_sel 1 and swaps both the design grid and the alert grid
		// to their temperature versions.
		a.findViewById(R.id.tem_widget_icon).performClick();
		assertEquals(1, sh.getInt(Utils.design_sel, 0));
		assertEquals(View.GONE, a.findViewById(R.id.design_battery_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.design_temp_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.alert_temp_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.alert_bat_layout).getVisibility());

		tap(a, R.id.temp_wood, 14);
		assertEquals(14, sh.getInt(Utils.design_num, 0));
		// Position 14 in the wood grid stores design 14 with design_modle 2.
		assertEquals(2, sh.getInt(Utils.design_modle, 0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Status_display.class.getName(), next.getComponent().getClassName());
		// The design tap opens Status_display and passes the widget id on as the String "7".
		assertEquals("7", next.getStringExtra(Utils.mWidgetId));

		a.findViewById(R.id.bat_widget_icon).performClick();
		assertEquals(0, sh.getInt(Utils.design_sel, 1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.design_battery_layout).getVisibility());
	}

	@Test
	public void alertThresholds() {
		MainActivity a = start();
		tap(a, R.id.alert_battety_view, 4);
		// Position 4 stores 80; in backRestoresEntryValues, position 2 goes with 40.
		assertEquals(80, sh.getInt(Utils.battery_alert, 0));
		only(a.alert_battey_sel_name, 4);

		a.findViewById(R.id.tem_widget_icon).performClick();
		tap(a, R.id.alert_temp_gridView, 1);
		assertEquals(30, sh.getInt(Utils.temp_alert, 0));
		assertEquals(1, sh.getInt(Utils.alert_temp_id, 0));
		only(a.alert_sel_temp_name, 1);
	}

	@Test
	public void okStartsServiceAndCloses() {
		MainActivity a = start();
		// Clearing first ensures that the service found next was started by the OK click.
		shadowOf(app).clearStartedServices();
		a.findViewById(R.id.ok).performClick();
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(ClockService.class.getName(), s.getComponent().getClassName());
		assertEquals(7, s.getIntExtra(Utils.nWidgetID, -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backRestoresEntryValues() {
		// Seeds a custom green colour as the entry values that back must restore.
		sh.edit().putBoolean(Utils.text_select_flag, true).putInt(Utils.text_color_button, 1)
				.putInt(Utils.text_colour, 0xFF00FF00).commit();
		MainActivity a = start();
		// Changes the icon, colour, alert, design and task switch before pressing back.
		tap(a, R.id.Grid_notify, 2);
		tap(a, R.id.text_colour, 3);
		tap(a, R.id.alert_battety_view, 5);
		tap(a, R.id.battery_stone, 6);
		a.findViewById(R.id.select).performClick();
		shadowOf(app).clearStartedServices();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// Every value is back to what the screen read on entry, and back also starts the service
		// for widget 7.
		assertEquals(40, sh.getInt(Utils.battery_alert, 0));
		only(a.alert_battey_sel_name, 2);
		assertEquals(0, sh.getInt(Utils.icon_select, -1));
		assertTrue(sh.getBoolean(Utils.icon_on_off, false));
		assertEquals(0, sh.getInt(Utils.design_num, -1));
		assertEquals(0, sh.getInt(Utils.design_modle, -1));
		assertEquals(0xFF00FF00, sh.getInt(Utils.text_colour, 0));
		assertTrue(sh.getBoolean(Utils.text_select_flag, false));
		assertEquals(7, shadowOf(app).getNextStartedService().getIntExtra(Utils.nWidgetID, -1));
	}

	@Test
	public void linksOpenPagesAndScreens() {
		MainActivity a = start();
		// Parallel arrays: each link id and the URL its click must open.
		int[] ids = { R.id.website00, R.id.website01, R.id.website02, R.id.website03,
				R.id.setting_title_howtouse, R.id.yd_btn01, R.id.yd_btn02, R.id.yd_btn03,
				R.id.yd_btn04 };
		String[] urls = { "http://shop-one.example/", "http://shop-two.example/",
				"http://portal.example/", "http://shop-three.example/", "http://portal.example/",
				"http://vendor.example/l/2336", "http://vendor.example/l/2337",
				"http://vendor.example/l/2338", "http://vendor.example/l/2339" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent n = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, n.getAction());
			assertEquals(urls[i], n.getDataString());
		}
		a.findViewById(R.id.youda_btn).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a plain-text ACTION_SEND whose text must name the app's package id.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=jp.alvelia.widget.coolbattery"));

		int[] screens = { R.id.use_to_help, R.id.eco_mode, R.id.task_manager };
		Class<?>[] classes = { HelppingActivity.class, EcoManageActivity.class,
				AppTaskManageActivity.class };
		for (int i = 0; i < screens.length; i++) {
			a.findViewById(screens[i]).performClick();
			assertEquals(classes[i].getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void getTimeShowsHoursAndTwoDigitMinutes() {
		// getTime needs no lifecycle, so a bare instance will do; it turns minutes into hours and
		// two-digit minutes, e.g. 125 gives 2:05.
		MainActivity a = new MainActivity();
		assertEquals("0:00", a.getTime(0));
		assertEquals("0:05", a.getTime(5));
		assertEquals("2:05", a.getTime(125));
		assertEquals("10:59", a.getTime(659));
		assertEquals("384:00", a.getTime(23040));
	}

	@Test
	public void digitsOfFahrenheitAndVoltage() {
		MainActivity a = start();
		int[] temps = { 0, 105, 333, 400 };
		// Temperatures are in tenths and rounded to one decimal: 105 is 10.5 ℃, giving 50.9℉, and
		// 333 gives 91.94, shown as 91.9.
		String[] fahrenheit = { "32.0℉", "50.9℉", "91.9℉", "104.0℉" };
		int[] volts = { 3999, 4050, 4200, 4000 };
		// Voltages keep three decimals with trailing zeros, so 4050 mV shows as 4.050V and 4000 as
		// 4.000V.
		String[] voltage = { "3.999V", "4.050V", "4.200V", "4.000V" };
		for (int i = 0; i < temps.length; i++) {
			app.sendBroadcast(battery(80, temps[i], volts[i], 0));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fahrenheit[i], text(a, R.id.fahrenheit));
			assertEquals(voltage[i], text(a, R.id.voltage));
		}
	}

	@Test
	public void gridsSelectExactlyOne() {
		MainActivity a = start();
		tap(a, R.id.Grid_notify, 1);
		tap(a, R.id.Grid_notify, 4);
		// A second tap on the chosen item keeps it chosen instead of clearing it.
		tap(a, R.id.Grid_notify, 4);
		a.findViewById(R.id.select).performClick();
		// With the task icon off a tap changes nothing.
		tap(a, R.id.Grid_notify, 2);
		tap(a, R.id.text_colour, 2);
		tap(a, R.id.text_colour, 2);
		tap(a, R.id.alert_battety_view, 3);
		tap(a, R.id.alert_battety_view, 3);
		tap(a, R.id.battery_plain, 3);
		// The design grids share one selection: the last tap, on the metal grid, sets design_modle
		// 1 and the flag at index 7, clearing the pick from the plain grid.
		tap(a, R.id.battery_metal, 7);
		assertEquals(4, sh.getInt(Utils.icon_select, 0));
		assertEquals(1, sh.getInt(Utils.design_modle, 0));
		only(a.notify_number, 4);
		only(a.text_colour_number, 2);
		only(a.alert_battey_sel_name, 3);
		only(a.design_sel_name, 7);
	}

	/**
	 * Asserts that the flag at index chosen is true and every other one is false; a missing key
	 * reads as false.
	 */
	void only(String[] keys, int chosen) {
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], i == chosen, sh.getBoolean(keys[i], false));
		}
	}
}
