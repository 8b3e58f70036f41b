/*
 * Plain holder for one running process's data, filled through its setters and read back through
 * its getters by the task list. It does no checks, so any field never set keeps its Java default
 * (0, 0f, null or false).
 */
package cn.zg.model.full;

import android.graphics.drawable.Drawable;

/**
 * 
 * 描述:一个正在运行的进程, ProcessInfo 填写, 任务管理列表的一行
 * 
 */
public class MyProcess {
	/** the process id */
	private int pid;
	private String packagename;
	/** CPU usage in percent */
	private int cpusize;
	/** total PSS in MB */
	private float memsize;
	private Drawable icon;
	private String appname;
	private boolean userprocess;
	/**
	 * Rows with this set are the ones the kill button removes from the task list;
	 * AppTaskManageActivityTest shows the select-all button and each row's check box changing it.
	 */
	private boolean checked;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getCpusize() {
		return cpusize;
	}

	public void setCpusize(int cpusize) {
		this.cpusize = cpusize;
	}

	public float getMemsize() {
		return memsize;
	}

	public void setMemsize(float memsize) {
		this.memsize = memsize;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setUserprocess(boolean userprocess) {
		this.userprocess = userprocess;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
