package cn.zg.model.full;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 * 描述:进程的CPU使用率, 从 /proc 读取
 * 
 */
public class ProcessMemoryUtil {

	/** clock ticks per second of the times in /proc/<pid>/stat (USER_HZ, 100 on Linux and Android) */
	private static final int HZ = 100;

	/** seconds since boot, read once by initPMUtil for the whole listing */
	private double uptime;

	/**
	 * 读取系统运行时间 (/proc/uptime)
	 */
	public void initPMUtil() {
		try {
			uptime = Double.parseDouble(readLine("/proc/uptime").split(" ")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CPU usage of the process in percent: its CPU time (user + system) over the time since it
	 * started, as ps shows it. A process that cannot be read (e.g. it has ended) gives 0.
	 */
	public int getCpuInfoByPid(int pid) {
		try {
			String stat = readLine("/proc/" + pid + "/stat");
			// The name in parentheses may hold spaces, so fields are counted from after it:
			// field 3 (state) is f[0], utime 14 is f[11], stime 15 is f[12], starttime 22 is f[19].
			String[] f = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
			long cputime = Long.parseLong(f[11]) + Long.parseLong(f[12]);
			double elapsed = uptime * HZ - Long.parseLong(f[19]);
			if (elapsed <= 0)
				return 0;
			return (int) (cputime * 100 / elapsed);
		} catch (Exception e) {
			return 0;
		}
	}

	private String readLine(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			return reader.readLine();
		} finally {
			reader.close();
		}
	}

}
