/*
 * Robolectric tests of the status display toggle screen, the help screen and the launcher's
 * dialog. setUp recreates the static state MainActivity leaves behind, and statusDisplay() builds
 * the screen from the same action and String widget id MainActivity sends. Tests click buttons,
 * then check the "nos7" preference, broadcasts carrying widget id 7 as an int, the started service
 * or activity, and that the screen finishes. launcherDialogButtons instead resets BitmapManager
 * with null to act as a launch with nothing set up.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.List;

import cn.zg.model.BitmapManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Status_display, HelppingActivity and the launcher's DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	Application app;
	SharedPreferences sh;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// As MainActivity leaves them when it opens Status_display or the help screen.
		BitmapManager.init(app.getResources());
		Utils.context = app;
		sh = app.getSharedPreferences("nos7", 0);
	}

	Status_display statusDisplay() {
		// The intent MainActivity sends after a design tap.
		Intent i = new Intent(Utils.ACTION_ACTIVITY_CHANGED).setClass(app, Status_display.class)
				.putExtra(Utils.mWidgetId, "7");
		// windowFocusChanged(true) also delivers window focus, so work the screen does on gaining
		// focus runs before the clicks.
		return Robolectric.buildActivity(Status_display.class, i).setup().visible()
				.windowFocusChanged(true).get();
	}

	@Test
	public void statusDisplayToggleAndOk() {
		Status_display a = statusDisplay();
		a.findViewById(R.id.status_display_select).performClick();
		// The toggle flips status_display_sel from its default true to false and broadcasts the
		// change for widget 7.
		assertEquals(false, sh.getBoolean(Utils.status_display_sel, true));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent b = sent.get(sent.size() - 1);
		assertEquals(Utils.ACTION_ACTIVITY_CHANGED, b.getAction());
		assertEquals(7, b.getIntExtra(Utils.nWidgetID, -1));

		a.findViewById(R.id.status_display_ok).performClick();
		// OK starts ClockService for widget 7 and closes the screen.
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(ClockService.class.getName(), s.getComponent().getClassName());
		assertEquals(7, s.getIntExtra(Utils.nWidgetID, -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void statusDisplayKeyRestoresEntryValue() {
		Status_display a = statusDisplay();
		a.findViewById(R.id.status_display_select).performClick();
		// another key keeps the toggled value
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(false, sh.getBoolean(Utils.status_display_sel, true));
		// Counts broadcasts before back, so the one back sends is found at index sent.
		int sent = shadowOf(app).getBroadcastIntents().size();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back restores the value read on entry and sends exactly one more broadcast.
		assertEquals(true, sh.getBoolean(Utils.status_display_sel, false));
		List<Intent> after = shadowOf(app).getBroadcastIntents();
		assertEquals(sent + 1, after.size());
		assertEquals(7, after.get(sent).getIntExtra(Utils.nWidgetID, -1));
	}

	@Test
	public void helpOkAndInquiry() {
		Activity a = Robolectric.buildActivity(HelppingActivity.class).setup().get();
		a.findViewById(R.id.xunwen).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		// The inquiry button opens a mailto intent whose address carries a subject query.
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getDataString().startsWith("mailto:contact@mail.example?subject="));
		a.findViewById(R.id.use_ok2).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void launcherDialogButtons() {
		// A cold start from the launcher: nothing has set up BitmapManager yet.
		BitmapManager.init(null);
		int[] buttons = { R.id.dialog_but1, R.id.dialog_but2, R.id.dialog_but3 };
		// The third button has no URL: its click must start nothing.
		String[] urls = { app.getString(R.string.paid_app_url),
				app.getString(R.string.widget_url), null };
		for (int i = 0; i < 3; i++) {
			// Each button closes the dialog, so every pass builds a new one.
			Activity a = Robolectric.buildActivity(DialogActivity.class).setup().visible()
					.windowFocusChanged(true).get();
			a.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// button's intent.
			Intent n = shadowOf(app).getNextStartedActivity();
			if (urls[i] == null) {
				assertNull(n);
			} else {
				assertEquals(Intent.ACTION_VIEW, n.getAction());
				assertEquals(urls[i], n.getDataString());
			}
			assertTrue(a.isFinishing());
		}
	}
}
