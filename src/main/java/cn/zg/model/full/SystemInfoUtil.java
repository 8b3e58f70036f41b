/*
 * Reads free memory from ActivityManager; each call fills a new MemoryInfo, so the figure is
 * current when the call is made.
 */
package cn.zg.model.full;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 
 * 描述:系统信息
 * 
 */
public class SystemInfoUtil {

	/**
	 * 可用内存, in bytes (ActivityManager.MemoryInfo.availMem)
	 */
	public static long getAvailMem(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

}
