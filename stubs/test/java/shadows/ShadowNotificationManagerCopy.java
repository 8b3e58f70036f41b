package shadows;

import android.app.Notification;
import android.app.NotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Stands in for the phone's notification service, which keeps its own copy of each posted
 * notification. Robolectric keeps the caller's Notification object, so notifications posted from
 * one reused object (ClockService's mNotification) would all change with it. Registered for every
 * run in robolectric.properties.
 */
@Implements(NotificationManager.class)
public class ShadowNotificationManagerCopy extends ShadowNotificationManager {

	@Implementation
	protected void notify(String tag, int id, Notification notification) {
		Notification copy = notification.clone();
		// clone takes the small icon, not the old icon field that ClockService sets
		copy.icon = notification.icon;
		super.notify(tag, id, copy);
	}
}
