/*
 * Drives the task manager screen end to end. Shadows supply running processes, installed packages,
 * an icon and the free memory, and Utils.list is filled from ProcessInfo.processProvider before
 * the activity starts. The test then checks the free memory line, which processes are listed, the
 * row contents, the select-all and per-row check boxes, killing the checked rows, and the refresh.
 * A PausedExecutorService holds the AsyncTask work, so the test decides when background reloads
 * run.
 */
package jp.alvelia.widget.coolbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.zg.model.full.MyProcess;
import cn.zg.model.full.ProcessInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTaskManageActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
	Drawable gameIcon = new ColorDrawable(0xff00ff00);

	/** a running process of an installed app, on this JVM's pid so /proc has it */
	void run(String packageName, String label, int flags) {
		// A null label skips installing a package; it is used for the app's own package, which the
		// test application already provides.
		if (label != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packageName;
			info.applicationInfo.nonLocalizedLabel = label;
			info.applicationInfo.flags = flags;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		processes.add(new ActivityManager.RunningAppProcessInfo(packageName, (int) ProcessHandle.current().pid(), null));
	}

	MyProcess item(ListView list, int position) {
		return (MyProcess) list.getAdapter().getItem(position);
	}

	@Test
	public void listsRunningUserAppsAndKillsTheChecked() {
		// Five processes go in and three must come out, in this order: Game, Maps, Chat. The app
		// itself and Phone, a system app that was never updated, are left out, while Maps passes
		// as an updated system app.
		run(app.getPackageName(), null, 0);
		run("com.example.game", "Game", 0);
		run("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
		run("com.google.maps", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		run("com.example.chat", "Chat", 0);
		shadowOf(am).setProcesses(processes);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.game", gameIcon);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB in bytes, shown on screen as 512MB(free).
		memory.availMem = 512L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(memory);
		PausedExecutorService executor = new PausedExecutorService();
		// AsyncTasks queue in this executor and run only when runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// what ClockService's GetAppTask leaves for the screen
		Utils.list = new ProcessInfo(app).processProvider();
		Utils.flag = true;

		AppTaskManageActivity a = Robolectric.buildActivity(AppTaskManageActivity.class).setup().get();
		assertEquals("RAM space: 512MB(free)", ((TextView) a.findViewById(R.id.appmemory)).getText().toString());
		ListView list = a.findViewById(R.id.app_list);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Game", ((TextView) row.findViewById(R.id.list_appname)).getText().toString());
		// The second line holds the CPU percent, a space, then the memory in MB with two decimals.
		assertTrue(((TextView) row.findViewById(R.id.list_appcpumemory)).getText().toString().matches("\\d+ \\d+\\.\\d\\dMB"));
		assertTrue(item(list, 0).getMemsize() > 0);
		assertSame(gameIcon, ((ImageView) row.findViewById(R.id.list_icon)).getDrawable());
		assertEquals("Maps", item(list, 1).getAppname());
		assertTrue(item(list, 2).isChecked());

		a.findViewById(R.id.app_choose).performClick();
		assertFalse(item(list, 0).isChecked() || item(list, 1).isChecked() || item(list, 2).isChecked());
		a.findViewById(R.id.app_choose).performClick();
		assertTrue(item(list, 0).isChecked() && item(list, 1).isChecked() && item(list, 2).isChecked());
		// Unticking row 1 (Maps) spares it from the kill below.
		list.getAdapter().getView(1, null, list).findViewById(R.id.list_check).performClick();
		assertFalse(item(list, 1).isChecked());

		a.findViewById(R.id.app_kill).performClick();
		// Game and Chat were checked. The shadow keeps the last package killed, Chat, and only
		// Maps stays in the list.
		assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Maps", item(list, 0).getAppname());
		// the reload that the kill starts changes the list only on the UI thread
		executor.runAll();
		// The reload has run but the main looper was not idled, so its result is not yet applied
		// and the count is still 1.
		assertEquals(1, list.getAdapter().getCount());

		// Refresh needs both steps: runAll does the background load and idling the main looper
		// applies it. The shadow still reports all five processes, so three rows come back.
		a.findViewById(R.id.app_refresh).performClick();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
	}
}
