/*
 * Builds a list of running user-app processes for display. For each process it records the pid,
 * CPU usage, PSS memory, icon and label. The constructor prepares a ProcessMemoryUtil once, and
 * processProvider then uses it for each pid. filterApp decides which packages count as user apps.
 * The app's own process and system apps are left out of the list.
 */
package cn.zg.model.full;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述:获取程序信息 
 * 
 */
public class ProcessInfo {
	private Context context;
	ProcessMemoryUtil pmUtil;
	public ProcessInfo(Context context) {
		this.context = context;
		// initPMUtil runs once here, before processProvider asks the helper for any per-pid CPU
		// figure.
		pmUtil = new ProcessMemoryUtil();
		pmUtil.initPMUtil();
	}


	/***
	 * 
	 * @return List<MyProcess>
	 */
	public List<MyProcess> processProvider() {
		// 获得正在运行的进程，存放到集合中
		List<MyProcess> pricessinfos = new ArrayList<>();

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		PackageManager pm = context.getPackageManager();// 获得用于解析各种程序包的类的集合
		List<ActivityManager.RunningAppProcessInfo> runnings = am.getRunningAppProcesses();
		// Each process is first matched to a package by its process name. Only those with a
		// matching package that passes filterApp reach the list.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runnings) {
			MyProcess process = new MyProcess();
		
			
			int pid = runningAppProcessInfo.pid;
			process.setPid(pid);
			String packagename = runningAppProcessInfo.processName;
			
			//filter self
			if(packagename.equals(context.getPackageName())) continue;
			
			process.setPackagename(packagename);
			//cpu usage ratio of the spec process
			process.setCpusize(pmUtil.getCpuInfoByPid(pid));
			// One pid is passed, so element 0 holds its result. Total PSS is in KB and is divided
			// by 1024 to give MB, for example 51200 KB gives 50.0.
			Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] {pid});
			//total PSS in MB
			float memsize = memoryInfo[0].getTotalPss() / 1024f;
			
			process.setMemsize(memsize);

			ApplicationInfo info;
			try {
				// 通过包名用于检索有关特定包的整体信息
				// flags代表特殊属性
				
				info = pm.getApplicationInfo(packagename, 0);
				// 图标
				Drawable icon = info.loadIcon(pm);
				process.setIcon(icon);

				String appname = info.loadLabel(pm).toString();
				process.setAppname(appname);

				// System apps are skipped with continue, so only user processes are marked
				// unchecked and added.
				if (filterApp(info)) {
					// 用户进程
					process.setUserprocess(true);
				} else {
					process.setUserprocess(false);
					continue;
				}

				process.setChecked(false);
				pricessinfos.add(process);

			} catch (Exception e) {
				// 默认图标
				process.setIcon(context.getResources().getDrawable(
						android.R.drawable.btn_radio));

				// This path runs when the process name is not an installed package name. The
				// fields are filled in here, but the process is not added to the result list.
				process.setUserprocess(false);
				// 名称
				process.setAppname(packagename);

				e.printStackTrace();
			}
		}
		return pricessinfos;
	}

	/**
	 * True for updated system apps and for apps without FLAG_SYSTEM. Only system apps that were
	 * never updated return false.
	 */
	public boolean filterApp(ApplicationInfo info) {
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}
		return false;
	}

}
