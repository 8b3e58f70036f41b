/*
 * Drives the app headlessly and saves what it shows. It launches DialogActivity, sends a battery
 * broadcast built from system properties, enables the provider and places two widgets. It then
 * runs every queued ClockService start through one controller and reads back each widget's bitmap
 * and notification. Last, it taps widget 1 and renders the activity that the tap starts. start()
 * sets app and manager before calling show or screen, which read them, and every PNG goes under
 * out.
 */
package jp.alvelia.widget.coolbattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the phone's part and no more. Robolectric creates the application, then this
 * opens the launcher activity, places a 1x1 and a 2x1 widget, starts the service they ask for,
 * delivers the battery state (-Dlevel, -Dtemperature, -Dvoltage, -Dplugged, -Dhealth; the status
 * is charging while plugged, else discharging), taps the first widget, prints what the widgets
 * and notifications show and writes PNGs under target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
	/**
	 * Relative to the working directory; write() puts every PNG here, replacing any file of the
	 * same name.
	 */
	private final File out = new File("target/start");
	private Application app;
	private AppWidgetManager manager;

	@Test
	public void start() throws IOException {
		// Must come before write(), or FileOutputStream fails because the directory is missing.
		out.mkdirs();
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		System.out.println("application: " + app.getClass().getName());

		// setup() runs the activity through resume and makes it visible, so its decor view has a
		// size when screen() draws it.
		Activity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
		screen(dialog, "dialog");

		// Any nonzero value counts as plugged: -Dplugged=1 gives BATTERY_STATUS_CHARGING, the
		// default 0 gives DISCHARGING.
		int plugged = Integer.getInteger("plugged", 0);
		// Sent sticky and before the widgets are placed, so a receiver registered later, for
		// example by the service, still gets this state at once.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", Integer.getInteger("level", 80))
				.putExtra("temperature", Integer.getInteger("temperature", 315))
				.putExtra("voltage", Integer.getInteger("voltage", 4012))
				.putExtra("plugged", plugged)
				.putExtra("health", Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD))
				.putExtra("status", plugged != 0 ? BatteryManager.BATTERY_STATUS_CHARGING
						: BatteryManager.BATTERY_STATUS_DISCHARGING));

		// The host enables the provider when its first widget is placed.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, ClockWidget.class)));
		ClockServiceTest.place(app, ClockWidget.class, 1, 144);
		ClockServiceTest.place(app, ClockWidget_second.class, 2, 288);
		ServiceController<ClockService> service = null;
		Intent started;
		// Pops each queued start in order until the queue is empty; starts aimed at other services
		// are dropped.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (!ClockService.class.getName().equals(started.getComponent().getClassName())) {
				continue;
			}
			// One controller for all starts, so onCreate runs once and later commands reach the
			// same running instance, as on a phone.
			if (service == null) {
				service = Robolectric.buildService(ClockService.class, started).create();
			}
			// Flags 0 and start id 1 for every command; idling afterwards runs the posted work,
			// and any start it queues is picked up by the next loop turn.
			service.withIntent(started).startCommand(0, 1);
			ShadowLooper.idleMainLooper();
		}

		// The two layouts keep their image under different ids: widget_bg for the 1x1, animal_2_bg
		// for the 2x1.
		show(1, R.id.widget_bg, "widget_1x1");
		show(2, R.id.animal_2_bg, "widget_2x1");

		// The click fires the widget's PendingIntent, which queues an activity start that the next
		// line pops.
		shadowOf(manager).getViewFor(1).findViewById(R.id.widget_bg).performClick();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		System.out.println("tap on widget 1 opens " + tapped.getComponent().getShortClassName() + " data=" + tapped.getData());
		// Built from the tapped intent, so MainActivity sees the data that the click carried for
		// widget 1.
		Activity settings = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
		screen(settings, "settings");
	}

	/**
	 * Reads the widget's image, which must be a BitmapDrawable for the cast to hold, then the
	 * notification posted under the same id as the widget.
	 */
	private void show(int id, int imageId, String name) throws IOException {
		ImageView image = (ImageView) shadowOf(manager).getViewFor(id).findViewById(imageId);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		System.out.println(name + " (id " + id + "): " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + write(bitmap, name));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		if (n == null) {
			System.out.println("  notification: none");
			return;
		}
		// Inflates the RemoteViews into a real view so the text of notice_board_info can be read.
		View content = n.contentView.apply(app, null);
		System.out.println("  notification: icon " + app.getResources().getResourceEntryName(n.icon) + ", level " + n.iconLevel
				+ ", \"" + ((TextView) content.findViewById(R.id.notice_board_info)).getText() + "\"");
	}

	private void screen(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the activity must already be laid out by
		// setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + write(bitmap, name));
	}

	private String write(Bitmap bitmap, String name) throws IOException {
		File file = new File(out, name + ".png");
		try (FileOutputStream stream = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return file.getPath();
	}
}
