package shadows;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stands in for the phone's memory service behind ActivityManager.getProcessMemoryInfo, which
 * Robolectric answers with null, and getMemoryInfo, which it answers with zeros. Each pid's total
 * PSS (kB) is read from this machine's /proc/<pid>/smaps_rollup; a pid that cannot be read gets an
 * empty MemoryInfo, as a process that has ended does on the phone. The device's total and
 * available memory are this machine's MemTotal and MemAvailable in /proc/meminfo, unless a test
 * has set its own with setMemoryInfo. It extends Robolectric's own ActivityManager shadow, so
 * setProcesses and the rest work as before. Registered for every run in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowActivityManagerMemory extends ShadowActivityManager {

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].otherPss = (int) kB("/proc/" + pids[i] + "/smaps_rollup", "Pss:");
		}
		return infos;
	}

	@Implementation(minSdk = 34, methodName = "getMemoryInfo")
	protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
		// A test's own setMemoryInfo comes first.
		if (ReflectionHelpers.getStaticField(ShadowActivityManager.class, "memoryInfo") != null) {
			super.getMemoryInfoU(outInfo);
			return;
		}
		outInfo.totalMem = kB("/proc/meminfo", "MemTotal:") * 1024;
		outInfo.availMem = kB("/proc/meminfo", "MemAvailable:") * 1024;
	}

	/** The figure on the line that starts with key, e.g. "Pss:   1234 kB" */
	private static long kB(String file, String key) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(key))
					return Long.parseLong(line.replaceAll("[^0-9]", ""));
			}
		} catch (Exception e) {
			// no such process, or not readable: nothing counted
		}
		return 0;
	}
}
