package shadows;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stands in for the phone's memory service behind ActivityManager.getProcessMemoryInfo, which
 * Robolectric answers with null. Each pid's total PSS (kB) is read from this machine's
 * /proc/<pid>/smaps_rollup; a pid that cannot be read gets an empty MemoryInfo, as a process
 * that has ended does on the phone. It extends Robolectric's own ActivityManager shadow, so
 * setProcesses and the rest work as before. Registered for every run in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowActivityManagerMemory extends ShadowActivityManager {

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].otherPss = pss(pids[i]);
		}
		return infos;
	}

	private static int pss(int pid) {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/smaps_rollup"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// "Pss:   1234 kB"
				if (line.startsWith("Pss:"))
					return Integer.parseInt(line.replaceAll("[^0-9]", ""));
			}
		} catch (Exception e) {
			// no such process, or not readable: nothing counted
		}
		return 0;
	}
}
