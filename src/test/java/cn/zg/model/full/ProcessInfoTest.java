/*
 * Checks ProcessInfo.filterApp on ApplicationInfo flags alone: plain user apps and updated system
 * apps must pass, and a system app that was never updated must not.
 */
package cn.zg.model.full;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessInfoTest {

	/**
	 * Only flags matter to filterApp here, so every other field keeps its default.
	 */
	ApplicationInfo app(int flags) {
		ApplicationInfo info = new ApplicationInfo();
		info.flags = flags;
		return info;
	}

	@Test
	public void filterKeepsUserAndUpdatedSystemApps() {
		ProcessInfo processInfo = new ProcessInfo(RuntimeEnvironment.getApplication());
		assertTrue(processInfo.filterApp(app(0)));
		assertTrue(processInfo.filterApp(app(ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)));
		assertFalse(processInfo.filterApp(app(ApplicationInfo.FLAG_SYSTEM)));
	}
}
