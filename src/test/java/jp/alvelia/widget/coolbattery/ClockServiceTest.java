/*
 * Robolectric tests that play the launcher's and the system's parts around the battery widgets.
 * place binds a widget id and sends APPWIDGET_UPDATE, battery posts a sticky
 * ACTION_BATTERY_CHANGED, and startService runs each requested start of ClockService. The tests
 * then read the RemoteViews, bitmaps, preferences and notifications the service produced. Each
 * widget's settings live in the SharedPreferences file "nos" plus its id. Most tests read drawn(),
 * the legacy graphics shadow's record of what went into a bitmap.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.zg.model.StaticBitmap;

/** The widgets, drawn and animated by ClockService, and its notifications. */
@RunWith(RobolectricTestRunner.class)
public class ClockServiceTest {
	private Application app;
	private AppWidgetManager manager;
	private ServiceController<ClockService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		// Both collections are static, so they outlive each test's service and must be emptied
		// before every test.
		ClockService.mWidgets.clear();
		ClockService.mWidgetMap.clear();
	}

	/** The launcher's part: bind the id to the provider and send it APPWIDGET_UPDATE. */
	static void place(Application app, Class<? extends AppWidgetProvider> provider, int id, int width) {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, provider);
		info.minWidth = width;
		// The tests use 144 for the square provider and 288 for the wide one; the provider stores
		// the width in prefs as w_width or w_width2.
		info.minHeight = 144;
		shadowOf(manager).addInstalledProvider(info);
		shadowOf(manager).bindAppWidgetId(id, info.provider);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Idling runs the provider's update, which asks for ClockService, so startService then has
		// a start to run.
		ShadowLooper.idleMainLooper();
	}

	/** The phone's battery state, then the service the providers asked for. */
	private void battery(int level, int temperature, int voltage, int plugged) {
		// Sticky, so a receiver registered later still gets the last state at once. Temperature is
		// in tenths of a degree and voltage in millivolts, as the notification shows: 315 gives
		// 31.5℃ and 4012 gives 4.012v.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("temperature", temperature).putExtra("voltage", voltage).putExtra("plugged", plugged));
		// Once the service is running, idling delivers the new state to it, and the widgets and
		// notifications are updated without a new start.
		ShadowLooper.idleMainLooper();
	}

	/** The system's part: run every start of ClockService that was asked for. */
	private void startService() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(ClockService.class.getName(), started.getComponent().getClassName());
			// One service instance serves every start, as on a device; later intents only call
			// onStartCommand again.
			if (service == null) {
				service = Robolectric.buildService(ClockService.class, started).create();
			}
			// The arguments are flags 0 and start id 1.
			service.withIntent(started).startCommand(0, 1);
			ShadowLooper.idleMainLooper();
		}
	}

	private Bitmap widgetBitmap(int id, int viewId) {
		View view = shadowOf(manager).getViewFor(id);
		ImageView image = (ImageView) view.findViewById(viewId);
		// The image is read back through a BitmapDrawable, so the widget view must hold a bitmap
		// and not some other drawable.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** What was drawn into the square widget, as the legacy graphics shadow records it. */
	private String drawn(int id) {
		return shadowOf(widgetBitmap(id, R.id.widget_bg)).getDescription();
	}

	private SharedPreferences prefs(int id) {
		return app.getSharedPreferences("nos" + id, Context.MODE_PRIVATE);
	}

	@Test
	public void placedSquareWidgetIsDrawnAndOpensSettings() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		// The provider stores the placed width before any service runs.
		assertEquals(144, prefs(7).getInt("w_width", 0));
		place(app, ClockWidget_second.class, 8, 288);
		startService();

		// mWidgetMap maps a widget id to its layout kind: 1 for the square widget and 2 for the
		// wide one.
		assertEquals(Integer.valueOf(1), ClockService.mWidgetMap.get(7));
		Bitmap bitmap = widgetBitmap(7, R.id.widget_bg);
		assertEquals(144, bitmap.getWidth());
		shadowOf(manager).getViewFor(7).findViewById(R.id.widget_bg).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The widget id travels as the intent's data, so each widget opens its own settings.
		assertEquals("7", opened.getData().toString());
	}

	// The art is drawn pixel for pixel on any screen density: at 80% the bar ends at x 104.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "mdpi")
	public void barIsDrawnPixelForPixelOnAnyDensity() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		startService();
		Bitmap bitmap = widgetBitmap(7, R.id.widget_bg);
		// Comparing with the source art's own pixel at the same point catches any density scaling
		// between decoding and drawing.
		int bar = StaticBitmap.battery_widget1[0].getPixel(103, 48);
		assertEquals(bar, bitmap.getPixel(103, 48));
		assertTrue(bar != bitmap.getPixel(104, 48));
	}

	@Test
	public void placedWideWidgetIsDrawnInTheWideLayout() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget_second.class, 8, 288);
		assertEquals(288, prefs(8).getInt("w_width2", 0));
		startService();

		assertEquals(Integer.valueOf(2), ClockService.mWidgetMap.get(8));
		// Finding lin_widget_2_1 shows that the wide layout was used.
		assertNotNull(shadowOf(manager).getViewFor(8).findViewById(R.id.lin_widget_2_1));
		assertEquals(288, widgetBitmap(8, R.id.animal_2_bg).getWidth());
	}

	@Test
	public void temperatureDesignDrawsTheBarOrTheAlertImage() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		// design_sel 1 picks the temperature design. With temp_alert at 50, above the 31.5°
		// reading, the bar is drawn; lowering the alert to 30, below the reading, swaps in the
		// full-temperature alert image.
		prefs(7).edit().putInt(Utils.design_sel, 1).putInt(Utils.design_modle, 2).putInt(Utils.temp_alert, 50).commit();
		startService();
		String bar = drawn(7);
		assertTrue(bar, bar.contains("widget_temp_bg_wood") && bar.contains("widget_temp_level_0 at"));

		prefs(7).edit().putInt(Utils.temp_alert, 30).commit();
		// With the widget id in its extra, this action makes the running service redraw that
		// widget from its changed preferences.
		app.sendBroadcast(new Intent(Utils.ACTION_ACTIVITY_CHANGED).putExtra(ClockService.INTENT_WIDGET_ID, 7));
		ShadowLooper.idleMainLooper();
		String alert = drawn(7);
		assertTrue(alert, alert.contains("widget_1_1_temperature_full_wood"));
		assertFalse(alert, alert.contains("widget_temp_level"));
	}

	@Test
	public void batteryAlertUsesEntryEleven() {
		battery(30, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		// Level 30 is below the battery_alert of 40, so entry 11 is drawn instead of entry 3, the
		// one design_num 3 would otherwise give.
		prefs(7).edit().putInt(Utils.design_num, 3).putInt(Utils.battery_alert, 40).commit();
		startService();
		String drawn = drawn(7);
		assertTrue(drawn, drawn.contains("widget_level_11 at (0,0) with width 44"));
		assertFalse(drawn, drawn.contains("widget_level_3"));
	}

	@Test
	public void chargingAnimationAdvancesEveryTwoSeconds() {
		// plugged 2 is BatteryManager.BATTERY_PLUGGED_USB, so the phone counts as charging and the
		// animation runs.
		battery(80, 315, 4012, 2);
		place(app, ClockWidget.class, 7, 144);
		// A second widget with its own icon_select checks that one widget's tick leaves another
		// widget's notification alone.
		place(app, ClockWidget.class, 9, 144);
		prefs(9).edit().putInt(Utils.icon_select, 3).commit();
		startService();
		assertEquals(-1, prefs(7).getInt("index", -1));
		// index -1 on widget 7: frame (-1 + 7) % 6 = 0
		assertTrue(drawn(7).contains("drawable/widget_plain_100\n"));

		// Two seconds of looper time give one tick, which moves index on by one.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(0, prefs(7).getInt("index", -1));
		// index 0 on widget 7: frame 1
		assertTrue(drawn(7).contains("drawable/widget_plain_80\n"));
		// The handler reads the wall clock, which the looper's clock does not move.
		long last = prefs(7).getLong(Utils.LAST_TIME, 0);
		// Moving LAST_TIME back 2000 ms makes the next tick find two seconds gone, so index
		// becomes 1 and the frame (1 + 7) % 6 = 2.
		prefs(7).edit().putLong(Utils.LAST_TIME, last - 2000).commit();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(1, prefs(7).getInt("index", -1));
		assertTrue(drawn(7).contains("drawable/widget_plain_60\n"));
		// a tick of widget 7 leaves widget 9's notification with widget 9's icon
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both icons are the same base value plus the widget's icon_select: widget 7 keeps the
		// default 0 and widget 9 uses 3.
		assertEquals(2130837716, shadowOf(nm).getNotification(7).icon);
		assertEquals(2130837716 + 3, shadowOf(nm).getNotification(9).icon);
	}

	@Test
	public void notificationShowsLevelTemperatureAndVoltage() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		prefs(7).edit().putInt(Utils.icon_select, 2).commit();
		startService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals(2130837716 + 2, n.icon);
		assertEquals(80, n.iconLevel);
		// apply inflates the RemoteViews, so its text can be read like that of a normal view.
		View content = n.contentView.apply(app, null);
		assertEquals("power: 80%   T: 31.5℃    vol: 4.012v ",
				((TextView) content.findViewById(R.id.notice_board_info)).getText().toString());

		// Turning icon_on_off off and announcing the change must cancel that widget's
		// notification.
		prefs(7).edit().putBoolean(Utils.icon_on_off, false).commit();
		app.sendBroadcast(new Intent(Utils.ACTION_ACTIVITY_CHANGED).putExtra(ClockService.INTENT_WIDGET_ID, 7));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(nm).getNotification(7));
	}

	@Test
	public void removedWidgetsAreDroppedAndTheLastStopsTheService() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		startService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(7));

		ComponentName provider = new ComponentName(app, ClockWidget.class);
		// The id is unbound before ACTION_APPWIDGET_DELETED is sent; after the next start the
		// service must have dropped widget 7 and cancelled its notification.
		shadowOf(manager).bindAppWidgetId(7, null);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		ShadowLooper.idleMainLooper();
		startService();
		assertFalse(ClockService.mWidgets.contains(7));
		assertNull(shadowOf(nm).getNotification(7));

		// DISABLED goes out when a provider's last widget is removed, and it must stop
		// ClockService.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		ShadowLooper.idleMainLooper();
		assertEquals(ClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void processListIsRefreshedInTheBackground() throws Exception {
		// Cleared first, so a non-null list at the end can only come from the service's own
		// refresh.
		Utils.list = null;
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		startService();
		// The refresh runs on a real background thread, so the test polls up to 100 times at 50 ms
		// (5 s in all) and idles the main looper each time for any result posted back.
		for (int i = 0; i < 100 && !Utils.flag; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(Utils.flag);
		assertNotNull(Utils.list);
	}

	@Test
	public void voltageIsPaddedToThreeDigitsAndTemperatureKeepsItsTenths() {
		battery(80, 315, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		startService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pairs of voltage in millivolts and temperature in tenths: 4005 gives 4.005v and 4050
		// gives 4.050v, so the part after the point is padded to three digits, and 300 gives
		// 30.0℃, keeping its zero tenth.
		int[][] cases = { { 4005, 300 }, { 4050, 287 }, { 4200, 451 } };
		String[] texts = { "power: 80%   T: 30.0℃    vol: 4.005v ", "power: 80%   T: 28.7℃    vol: 4.050v ",
				"power: 80%   T: 45.1℃    vol: 4.200v " };
		for (int i = 0; i < cases.length; i++) {
			// Each new sticky state refreshes notification 7 through the running service, with no
			// new start.
			battery(80, cases[i][1], cases[i][0], 0);
			View content = shadowOf(nm).getNotification(7).contentView.apply(app, null);
			assertEquals(texts[i], ((TextView) content.findViewById(R.id.notice_board_info)).getText().toString());
		}
	}

	@Test
	public void barWidthsFollowLevelAndTemperature() {
		battery(50, 355, 4012, 0);
		place(app, ClockWidget.class, 7, 144);
		place(app, ClockWidget_second.class, 8, 288);
		startService();
		assertTrue(drawn(7), drawn(7).contains("widget_level_0 at (0,0) with width 68"));
		String wide = shadowOf(widgetBitmap(8, R.id.animal_2_bg)).getDescription();
		assertTrue(wide, wide.contains("widget_level_0_2 at (0,0) with width 141"));

		// The changed design_sel takes effect on the next battery broadcast; no change action is
		// sent.
		prefs(7).edit().putInt(Utils.design_sel, 1).commit();
		prefs(8).edit().putInt(Utils.design_sel, 1).commit();
		battery(50, 355, 4012, 0);
		assertTrue(drawn(7), drawn(7).contains("widget_temp_level_0 at (0,0) with width 73"));
		wide = shadowOf(widgetBitmap(8, R.id.animal_2_bg)).getDescription();
		assertTrue(wide, wide.contains("widget_temp_level_0_2 at (0,0) with width 115"));

		// below ten degrees: one digit
		battery(50, 95, 4012, 0);
		assertTrue(drawn(7), drawn(7).contains("widget_temp_level_0 at (0,0) with width 52"));
		wide = shadowOf(widgetBitmap(8, R.id.animal_2_bg)).getDescription();
		// Below ten degrees the square and wide bars get the same width, 52, while at 35.5° they
		// differ (73 and 115).
		assertTrue(wide, wide.contains("widget_temp_level_0_2 at (0,0) with width 52"));
	}
}
