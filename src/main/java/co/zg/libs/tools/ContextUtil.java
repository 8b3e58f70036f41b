/*
 * Sets up process-wide state when the application starts and starts log uploads in response to
 * broadcasts. onCreate stores itself as the static instance and writes the debug flag, screen size
 * and package name into util's static fields. It then installs the crash handler and registers a
 * receiver for screen-off and two custom actions. Finally it broadcasts the upload action to
 * itself so that older log files are sent at start-up. Each receiver branch launches a background
 * task that calls one of L's upload methods.
 */
package co.zg.libs.tools;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ContextUtil extends Application{

	private static final String tag = "ContextUtil";
	
	/**
	 * 唯一实例
	 */
	private static ContextUtil instance;
	/**
	 * 获取唯一实例
	 */
	public static ContextUtil getInstance() {
		return instance;
	}
	
	
	IntentFilter filter = new IntentFilter();
	boolean recriverOpen = false;
	BroadcastReceiver boroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The Wi-Fi check runs for every action, but only the first two branches use it; the
			// error-log action uploads regardless.
			boolean isUpload = util.isWifiActive(context);
			//判断是否是程序收到上传log文件命令
			L.d(tag,intent.getAction()+" : "+isUpload);
			if(intent.getAction().equals("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE")){
				if (isUpload) {
					// Sends every log file except today's, which is still being appended to.
					new uploadOtherFileTask().execute();
				}
			}
			//收到 屏幕关闭 命令
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				if (isUpload) {
					new uploadOtherFileTask().execute();
				}
			}
			else if(intent.getAction().equals("co.zg.libs.tools.ACTION_ERROR_LOG")){
				// Sends the file currently being written.
				new uploadToDayFileTask().execute();
			}
		}
	};
	
	public void onCreate() {
		// Assigned first so that any later line here that loads L finds a non-null context.
		instance = this;
		// The debuggable bit of the manifest flags decides whether L also echoes messages to
		// logcat.
		util.DEBUG = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE");
		filter.addAction("co.zg.libs.tools.ACTION_ERROR_LOG");
		
		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        
        DisplayMetrics dm = new DisplayMetrics();  
        /*获取窗口信息**/  
        WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);   
        w.getDefaultDisplay().getMetrics(dm);  
       // dm.widthPixels和dm.heightPixels获取的是像素  
        util.screenWidth = dm.widthPixels;
        util.screenHeight = dm.heightPixels;
       
        //保存包名
        util.app_name = getPackageName();
        
        try{
			if(!recriverOpen){
				registerReceiver(boroadcastReceiver, filter);
				recriverOpen = false;
			}
		}catch(Exception ex){
			L.printStackTrace(ex);
		}
        
        //发信息上传log文件
        sendBroadcast(new Intent("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE"));
        L.d(tag, " ContextUtil onCreate!");
        super.onCreate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		L.e(tag, " onTerminate !");
		// Sends today's log file.
		new uploadToDayFileTask().execute();
		super.onTerminate();
	}
	
	// 异步上传文件
	class uploadOtherFileTask extends AsyncTask<String, Void, Boolean>{

		/**
		 * Runs on a worker thread because the upload does network I/O.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			L.d(tag, " uploadOtherFileTask .... ");			
			L.UploadOtherLogFile();
			L.d(tag, " uploadOtherFileTask Complete!! ");
			return null;
		}
		
	}

	// 异步上传文件
	class uploadToDayFileTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			L.d(tag, " uploadToDayFileTask .... ");			
			L.UploadToDayLogFile();
			L.d(tag, " uploadToDayFileTask Complete!! ");
			return null;
		}
		
	}
}
