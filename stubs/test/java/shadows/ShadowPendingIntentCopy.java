package shadows;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Stands in for the phone's activity manager, which keeps its own copy of a PendingIntent's
 * intent. Robolectric keeps the caller's Intent object, so PendingIntents made from one reused
 * Intent (ClockService sets each widget's id as its data) would all change with it. Registered for
 * every run in robolectric.properties.
 */
@Implements(PendingIntent.class)
public class ShadowPendingIntentCopy extends ShadowPendingIntent {

	@Implementation
	protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
		return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
	}
}
