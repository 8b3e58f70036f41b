/*
 * Static logger that appends each message, stamped with the time, to a per-day file under the app
 * cache's log directory, and also sends it to logcat when util.DEBUG is set. Loading the class
 * reads the context from ContextUtil, so the Application must already be created. Loading also
 * creates the directory, or empties it if it has grown past 1 MiB. The first write to a new day's
 * file puts a package-info header in front of the message. The upload methods POST log files as
 * multipart bodies, tagged with device query parameters, and delete each file the server answers
 * with 200.
 */
package co.zg.libs.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;

import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class L {

	// log目录大小 控制在1M，大于 1M 就删除
	private final static long maxsize = 1048576;

	public static String tag = "LOG";
	
	/**
	 * Indexed by the level number: v=0, i=1, d=2, w=3, e=4; stack traces use index 4.
	 */
	private final static String TYPE_LOG[] = new String[] {
			"verbose:", "info:", "debug:", "warn:", "error:" };

	public static Context mContext = ContextUtil.getInstance();
	
	/**
	 * Evaluated once at class load; if the Application has not been created yet, mContext is null
	 * and this call throws.
	 */
	public static String DIRECTORY = mContext.getCacheDir()
			.toString() + "/log";
	
	static {
		File tf = new File(DIRECTORY);
		if(!tf.exists()){
			tf.mkdirs();
		}
		//初始化， 判断log缓存文件有没超过1M，如果超过1M，就全部删除
		else{
			// Size is checked only here at class load, so the directory can grow past the limit
			// during one run.
			if(FileUtil.getDirSize(DIRECTORY) > maxsize){
				FileUtil.deleteDirFile(DIRECTORY);
			}
		}
		
	}
	
	public static void v(String tag, String str) {
		saveToFile(0, tag, str);
	}

	public static void i(String tag, String str ) {
		saveToFile(1, tag, str);
	}

	public static void d(String tag, String str) {
		saveToFile(2, tag, str);
	}

	public static void w(String tag, String str) {
			saveToFile(3, tag, str);
	}

	public static void e(String tag, String str) {
			saveToFile(4, tag, str);
	}

	public static void printStackTrace(Throwable thr) {
		printStackTrace(tag, thr);
	}

	/**
	 * Each throwable in the cause chain gets its own timestamp, error label and tag line before
	 * its trace.
	 */
	public static void printStackTrace(String tag, Throwable thr) {
		StringBuffer sb = new StringBuffer();

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.append(getTimeMark() + "\t" + TYPE_LOG[4] + "\t" + tag
				+ "\t");
		thr.printStackTrace(printWriter);
		Throwable cause = thr.getCause();
		while (cause != null) {
			printWriter.append(getTimeMark() + "\t" + TYPE_LOG[4] + "\t"
					+ tag + "\t");
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		if (util.DEBUG) {
			Log.e(tag, sb.toString());
		}
		// Written raw, without the level prefix and without the file-stamp header even when the
		// file is new.
		saveToFile(sb);
	}

	public static void debugCopySD() {
		String path = Environment.getExternalStorageDirectory() + "/mdebug";
		FileUtil.copy(DIRECTORY, path);
	}

	// 上传除当前记录文件以外的所有log文件
	public static void UploadOtherLogFile() {
		File file = new File(DIRECTORY);
		if (file.isDirectory()) {

			String f = getFilePath();
			File[] files = file.listFiles();
			int len = files.length;
			for (int i = 0; i < len; i++) {
				//去出用于写入的文件，并把其它文件都上传
				if (!files[i].getAbsolutePath().equals(f)) {
					UploadFile(getUpLoadUrl("http://log-server.example:81/adnroid_debug_upload_log/upload.php"), files[i]);
				}
			}
		}
	}

	// 上传当前记录的log文件
	public static void UploadToDayLogFile() {
		String filepath = getFilePath();
		File file = new File(filepath);
		UploadFile(getUpLoadUrl("http://log-server.example:81/adnroid_debug_upload_log/upload.php"), file);
	}

	//获取url
		private static String getUpLoadUrl(String url) {
			// Model, SDK and package name are URL-encoded; the integer width and height need no
			// encoding, e.g. 1080 by 1920 ends the URL with sw=1080&sh=1920.
			String purl = url + "?";
			purl += "d=" + URLEncoder.encode(Build.MODEL) + "&";
			purl += "sdk=" + URLEncoder.encode(Build.VERSION.SDK) + "&";
			purl += "ai=" + URLEncoder.encode(util.app_name) + "&";
			purl += "sw=" + util.screenWidth + "&";
			purl += "sh=" + util.screenHeight;
			return purl;
		}

	private static void UploadFile(String url, File file) {

		d(tag, "file" + " " + file.getAbsolutePath().toString());
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		UploadUtil.addEntityFile(entity, "file", file);
		int rlt = UploadUtil.postFile(url, entity);
		d(tag, "rlt " + rlt);
		// 200 为上传成功，上传成功后删除文件
		if(rlt == HttpStatus.SC_OK){
			file.delete();
		}
	}

	// 获取当前log文件路径
	private static String getFilePath() {
		File tf = new File(DIRECTORY);
		if (!tf.exists()) {
			tf.mkdirs();
		}
		// The name depends only on the calendar day, so at midnight a new file starts and the
		// previous one becomes an "other" file.
		return DIRECTORY + "/"
				+ DateFormat.format("yyyy_MM_dd", System.currentTimeMillis())
				+ ".log";
	}

	private static String getFileStamp() {
		String pName = mContext.getApplicationInfo().packageName;
		PackageManager pm;
		PackageInfo pinfo;
		// Stays empty if the package lookup fails, in which case the new file gets no header.
		String retStr = "";
		try {
			try {
				pm = mContext.getPackageManager();
				pinfo = pm.getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
				// kk is the 1–24 hour field; each header line is tab-separated and ends in CRLF.
				retStr += "CreateLogTime:" + "\t"
						+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
								System.currentTimeMillis()) + "\r\n";
				retStr += "versionName:" + "\t" + pinfo.versionName + "\r\n";
				retStr += "versionCode:" + "\t" + pinfo.versionCode + "\r\n";
				retStr += "firstInstallTime:"
						+ "\t"
						+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
								pinfo.firstInstallTime) + "\r\n";
				retStr += "lastUpdateTime:"
						+ "\t"
						+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
								pinfo.lastUpdateTime) + "\r\n";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return retStr;
	}

	private static void saveToFile(int type, String tag, String cont) {
		FileOutputStream fos = null;
		try {
			// Produces level label, tag and text joined by tabs, e.g. "debug:\tLOG\thello".
			String msg = TYPE_LOG[type] + "\t" + tag + "\t" + cont;

			if (util.DEBUG) {
				switch (type) {
				case 0:
					Log.v(tag, cont);
					break;
				case 1:
					Log.i(tag, cont);
					break;
				case 2:
					Log.d(tag, cont);
					break;
				case 3:
					Log.w(tag, cont);
					break;
				case 4:
					Log.e(tag, cont);
					break;
				}
			}
			msg = getTimeMark() + "\t" + msg + "\n";
			File file = new File(getFilePath());
			if (!file.exists()) {
				// The header is added only when the file does not exist yet, so it appears once
				// per day.
				msg = getFileStamp() + msg;
				file.createNewFile();
			}

			// Append mode keeps earlier entries; the stream is opened and closed for every
			// message.
			fos = new FileOutputStream(file, true);

			fos.write(msg.getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	private static String getTimeMark(){
		final long time = System.currentTimeMillis();
		// Milliseconds are not zero-padded: 7 ms past the second gives "12:00:00.7" rather than
		// ".007".
		return DateFormat.format("kk:mm:ss", time) + "." + time%1000;
	}
	
	private static void saveToFile(StringBuffer sb) {
		FileOutputStream fos = null;
		try {
			
			File file = new File(getFilePath());
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);
			fos.write(sb.toString().getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
