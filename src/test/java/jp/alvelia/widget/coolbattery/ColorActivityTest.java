/*
 * Robolectric tests of the colour picker screen for widget 7. setUp rebuilds the static state
 * MainActivity would have left and seeds the "nos7" preferences with a green text colour at picker
 * point (5, 5). touched() opens the screen, checks that the picker loaded those values, and taps
 * the left edge at mid-height to pick red. The OK test checks that the pick is written back, a
 * result is set, a broadcast goes out and the screen finishes. The back test checks that the
 * seeded values survive.
 */
package jp.alvelia.widget.coolbattery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;
import android.view.MotionEvent;

import cn.zg.model.BitmapManager;
import cn.zg.model.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour picker for widget 7, opened as MainActivity's text colour button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {
	Application app;
	SharedPreferences sh;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// MainActivity has set these up before it opens this screen.
		BitmapManager.init(app.getResources());
		Utils.context = app;
		// The preferences file whose values the tests assert, paired with the widget id "7" passed
		// to the screen.
		sh = app.getSharedPreferences("nos7", 0);
		// Green at (5, 5) differs from every value of the later pick (red, x 0, y height / 2), so
		// each assert can tell old values from new ones.
		sh.edit().putInt(Utils.text_colour, 0xFF00FF00).putFloat(Utils.text_color_x, 5)
				.putFloat(Utils.text_color_y, 5).commit();
	}

	ColorActivity touched() {
		// Here the widget id travels as a String extra, while the broadcast checked later carries
		// it as an int under nWidgetID.
		ColorActivity a = Robolectric.buildActivity(ColorActivity.class,
				new Intent(app, ColorActivity.class).putExtra(Utils.mWidgetId, "7"))
				.setup().visible().get();
		ColorPickerView picker = a.findViewById(R.id.colorPickerView);
		assertEquals(0xFF00FF00, picker.getmInitialColor());
		assertEquals(5f, picker.getCicle_x(), 0);
		// Row h / 2 at the left edge is pure red.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0,
				picker.getHeight() / 2, 0));
		// The touch alone changes the picker's colour; nothing is stored until OK.
		assertEquals(0xFFFF0000, picker.getmInitialColor());
		return a;
	}

	// OK fits below the picker on the default screen and on a 720x1280 one, and a finger's tap on it stores.
	@Test
	public void okOnScreenStoresPickedColourAndBroadcasts() {
		// The second qualifier is 720x1280 pixels (360dp and 640dp at xhdpi's factor of 2); the OK
		// button must be reachable on both screens.
		for (String screen : new String[] { "w320dp-h470dp-mdpi", "w360dp-h640dp-xhdpi" }) {
			RuntimeEnvironment.setQualifiers(screen);
			// Running setUp again resets the preferences to green, so the second pass does not
			// start from the red stored by the first.
			setUp();
			ColorActivity a = touched();
			// The row that was touched; OK must store it as the y coordinate.
			int y = a.findViewById(R.id.colorPickerView).getHeight() / 2;
			Rect ok = new Rect();
			assertTrue(screen, a.findViewById(R.id.color_ok).getGlobalVisibleRect(ok));
			View root = a.getWindow().getDecorView();
			// A button cut off below the decor view would give zero height or a bottom past the
			// root, and a finger could not reach it.
			assertTrue(screen + " " + ok, ok.height() > 0 && ok.bottom <= root.getHeight());
			// Dispatching through the decor view goes through real hit testing, unlike
			// performClick, so a covered or misplaced button fails here.
			root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ok.exactCenterX(), ok.exactCenterY(), 0));
			root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, ok.exactCenterX(), ok.exactCenterY(), 0));
			// A View performs the click from a runnable it posts on ACTION_UP, so the looper must
			// run before anything is stored.
			shadowOf(getMainLooper()).idle();
			assertEquals(0xFFFF0000, sh.getInt(Utils.text_colour, 0));
			assertEquals(0f, sh.getFloat(Utils.text_color_x, -1), 0);
			assertEquals((float) y, sh.getFloat(Utils.text_color_y, -1), 0);
			assertEquals(ColorActivity.RESULTCODE, shadowOf(a).getResultCode());
			assertNotNull(shadowOf(a).getResultIntent());
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// The last broadcast is the one sent by the OK tap.
			Intent b = sent.get(sent.size() - 1);
			assertEquals(Utils.color, b.getAction());
			assertEquals(7, b.getIntExtra(Utils.nWidgetID, -1));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void backKeepsTheOldColour() {
		ColorActivity a = touched();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back leaves the stored green and (5, 5) in place, although the picker already shows red.
		assertEquals(0xFF00FF00, sh.getInt(Utils.text_colour, 0));
		assertEquals(5f, sh.getFloat(Utils.text_color_x, 0), 0);
		assertEquals(5f, sh.getFloat(Utils.text_color_y, 0), 0);
	}
}
