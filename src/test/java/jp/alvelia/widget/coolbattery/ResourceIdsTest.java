/*
 * Checks that every drawable group which code reaches by adding an offset to its first id is laid
 * out in order. For each group it asserts that the id first+i names the i-th expected entry. The
 * test fails if new or renamed resources shift ids inside a group.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StaticBitmap and ClockService reach drawables by adding offsets to ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/**
	 * For example, R.drawable.bd_0 + 3 must be named "bd_3"; an id with no resource makes
	 * getResourceEntryName throw.
	 */
	private void assertGroup(int first, String... names) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], res.getResourceEntryName(first + i));
		}
	}

	/**
	 * series("bd_%d", 0, 1) gives {"bd_0", "bd_1"}; one name per part, in the order given.
	 */
	private static String[] series(String format, Object... parts) {
		String[] names = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			names[i] = String.format(format, parts[i]);
		}
		return names;
	}

	@Test
	public void eachGroupFollowsItsFirstId() {
		assertGroup(R.drawable.bd_0, series("bd_%d", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
		assertGroup(R.drawable.td_0, series("td_%d", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
		assertGroup(R.drawable.ecstatus_brightness1, series("ecstatus_brightness%d", 1, 2, 3, 4));
		assertGroup(R.drawable.ecstatus_timeout1, series("ecstatus_timeout%d", 1, 2, 3, 4));
		// This group starts at a literal id rather than an R field; its five entries run
		// status_level_list01 to status_level_list05.
		assertGroup(2130837716, series("status_level_list0%d", 1, 2, 3, 4, 5));

		// Fifteen levels, 0 to 14; the styles must keep this order, because the style groups
		// follow one another as listed.
		Object[] levels = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
		Object[] styles = { "plain", "metal", "wood", "stone" };
		// Frames run downward in steps of 20, so widget_plain_100 is followed by widget_plain_80
		// and ends at widget_plain_0.
		Object[] frames = { 100, 80, 60, 40, 20, 0 };
		assertGroup(R.drawable.widget_level_0, series("widget_level_%d", levels));
		assertGroup(R.drawable.widget_temp_level_0, series("widget_temp_level_%d", levels));
		assertGroup(R.drawable.widget_level_0_2, series("widget_level_%d_2", levels));
		assertGroup(R.drawable.widget_temp_level_0_2, series("widget_temp_level_%d_2", levels));
		assertGroup(R.drawable.widget_bat_bg_plain, series("widget_bat_bg_%s", styles));
		assertGroup(R.drawable.widget_temp_bg_plain, series("widget_temp_bg_%s", styles));
		assertGroup(R.drawable.widget_bat_bg_plain_2, series("widget_bat_bg_%s_2", styles));
		assertGroup(R.drawable.widget_temp_bg_plain_2, series("widget_temp_bg_%s_2", styles));

		int[][] firsts = {
				{ R.drawable.widget_plain_100, R.drawable.widget_metal_100, R.drawable.widget_wood_100,
						R.drawable.widget_stone_100 },
				{ R.drawable.widget_plain_100_2, R.drawable.widget_metal_100_2, R.drawable.widget_wood_100_2,
						R.drawable.widget_stone_100_2 },
				{ R.drawable.widget_temperature_plain_100, R.drawable.widget_temperature_metal_100,
						R.drawable.widget_temperature_wood_100, R.drawable.widget_temperature_stone_100 },
				{ R.drawable.widget_temperature_plain_100_2, R.drawable.widget_temperature_metal_100_2,
						R.drawable.widget_temperature_wood_100_2, R.drawable.widget_temperature_stone_100_2 } };
		// %%d survives the first String.format as %d: for f=0 and s=1, "widget_%s_%%d" becomes
		// "widget_metal_%d", and series then fills it with the frames.
		String[] formats = { "widget_%s_%%d", "widget_%s_%%d_2", "widget_temperature_%s_%%d",
				"widget_temperature_%s_%%d_2" };
		// firsts[f][s] must pair row f with formats[f] and column s with styles[s]: 4 formats
		// times 4 styles gives 16 groups of six.
		for (int f = 0; f < formats.length; f++) {
			for (int s = 0; s < styles.length; s++) {
				assertGroup(firsts[f][s], series(String.format(formats[f], styles[s]), frames));
			}
		}
	}
}
