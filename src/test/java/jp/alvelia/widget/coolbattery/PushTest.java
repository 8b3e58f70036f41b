/*
 * Checks push registration and the opening of pushed messages against a local PushServer. The
 * server takes a free loopback port, and nos.push.server points at it so SNApiUtil posts there.
 * AsyncTasks go to a paused executor and run only when deliver() runs them, after the main looper
 * has handed broadcasts to their receivers. Each test gets a fresh server, and tearDown stops it
 * and clears the property so no test sees another's traffic.
 */
package jp.alvelia.widget.coolbattery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;
import com.nos_network.gcm.PushServer;
import com.nos_network.gcm.service.SendMessageIdIntentService;
import com.nos_network.gcm.util.PrefrerencesUtil;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds queued AsyncTasks until runAll, so a test decides when the network calls happen.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();
	private PushServer server;

	@Before
	public void setUp() throws Exception {
		server = new PushServer();
		// SNApiUtil reads this property on every post, so it must be set before any task runs.
		System.setProperty("nos.push.server", server.url());
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("nos.push.server");
		tasks.shutdown();
	}

	// onEnabled's broadcast reaches OnCreatBroadcastReceiver as the manifest registers it.
	@Test
	public void enablingFirstWidgetRegistersWithGcmThenPushServer() {
		// The first onEnabled only has GCMRegistrar store an id, so nothing is saved for widget 1
		// and nothing is posted. The second finds that id, saves it and registers it as "register
		// ID LOCALE".
		ClockWidget widget = new ClockWidget();
		widget.onEnabled(app);
		deliver();
		String gcmId = GCMRegistrar.getRegistrationId(app);
		assertFalse(gcmId.isEmpty());
		assertEquals("", PrefrerencesUtil.getStringForAppWidget(app, 1, "regist_id", ""));
		assertTrue(server.received.isEmpty());

		widget.onEnabled(app);
		deliver();
		assertEquals(gcmId, PrefrerencesUtil.getStringForAppWidget(app, 1, "regist_id", ""));
		// Locale.toString form, for example "en_US", matching what the server records for lang.
		String register = "register " + gcmId + " " + Locale.getDefault();
		assertEquals(List.of(register), server.received);

		// A stored id that differs from GCM's: the stored id is unregistered first, then GCM's registered.
		server.received.clear();
		PrefrerencesUtil.setStringForAppWidget(app, 1, "regist_id", "old-id");
		widget.onEnabled(app);
		deliver();
		// List equality checks order too: the old id's unregister must arrive before the new
		// register, with nothing else posted.
		assertEquals(List.of("unregister old-id", register), server.received);
	}

	// A pushed message reports its id and opens its URL only on a registered device.
	@Test
	public void openActivityReportsMessageAndOpensUrlWhenRegistered() {
		String url = "http://news.example/42";
		Intent push = new Intent(app, OpenActivity.class).putExtra("mid", "42").putExtra("sn_userdata", url);

		// With no regist_id stored for widget 1, the activity neither reports nor opens the URL
		// and stays open.
		OpenActivity unregistered = Robolectric.buildActivity(OpenActivity.class, push).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(unregistered).getNextStartedActivity());
		assertFalse(unregistered.isFinishing());

		// Any non-empty stored id counts as registered here.
		PrefrerencesUtil.setStringForAppWidget(app, 1, "regist_id", "gcm-id");
		OpenActivity registered = Robolectric.buildActivity(OpenActivity.class, push).setup().get();
		Intent report = shadowOf(app).getNextStartedService();
		assertEquals(SendMessageIdIntentService.class.getName(), report.getComponent().getClassName());
		// handleIntent runs onHandleIntent at once on this thread, so the post to /messages has
		// arrived before the assertion.
		Robolectric.buildIntentService(SendMessageIdIntentService.class, report).create().handleIntent();
		assertEquals(List.of("message 42"), server.received);
		Intent view = shadowOf(registered).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
		assertTrue(registered.isFinishing());
	}

	// Delivers the broadcast, then runs the AsyncTasks it queued, in order.
	private void deliver() {
		// Order matters: idling first lets the receivers run and queue their tasks, and running
		// the tasks first would find none.
		shadowOf(getMainLooper()).idle();
		tasks.runAll();
	}
}
