/*
 * Robolectric tests of app-wide logging. They check what the application fills into util at start,
 * the daily log file's format, the clearing of an oversized log folder, uploads of old log files
 * over wifi, crash logging through CrashHandler, and the copy to external storage. setUp empties
 * the log folder and makes AsyncTask work run at once. send broadcasts an action and idles the
 * main looper, so every check after a send sees the finished result.
 */
package co.zg.libs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LogToolsTest {

	/**
	 * The application must register receivers for these actions; the tests broadcast them to start
	 * uploads.
	 */
	private static final String UPLOAD = "co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE";
	private static final String ERROR = "co.zg.libs.tools.ACTION_ERROR_LOG";

	private ContextUtil app;

	@Before
	public void setUp() throws Exception {
		// The runner's application is cast to ContextUtil, so the manifest's application class
		// must stay ContextUtil.
		app = (ContextUtil) RuntimeEnvironment.getApplication();
		// let the upload an earlier test's onTerminate started finish first
		FutureTask<Void> done = new FutureTask<>(() -> null);
		// The serial executor runs a task only after every task queued before it, so waiting on
		// this empty one lets any leftover work finish.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		// upload tasks run at once on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// L keeps the folder of the first application it saw: start each test with it empty
		FileUtil.deleteDirFile(L.DIRECTORY);
	}

	@Test
	public void appStartFillsUtilAndAsksForUpload() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertEquals("jp.alvelia.widget.coolbattery", util.app_name);
		assertEquals(dm.widthPixels, util.screenWidth);
		assertEquals(dm.heightPixels, util.screenHeight);
		assertEquals((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, util.DEBUG);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		for (String action : new String[] {UPLOAD, ERROR, Intent.ACTION_SCREEN_OFF}) {
			assertTrue(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
		}
		// The first broadcast the application sends is the upload request, so every start makes an
		// upload attempt.
		assertEquals(UPLOAD, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void logAppendsToDailyFileWithStamp() throws Exception {
		L.d("T", "one");
		L.e("T", "two");
		String log = read(today());
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertTrue(log, log.startsWith("CreateLogTime:\t"));
		assertTrue(log, log.contains("\r\nversionName:\t" + version + "\r\n"));
		// (?s) lets the dot match across the header's line breaks. Each entry ends with level, tag
		// and message separated by tabs and a lone \n, while the header lines end in \r\n.
		assertTrue(log, log.matches("(?s).*\tdebug:\tT\tone\n.*\terror:\tT\ttwo\n"));

		// 1048577 bytes is one byte over 1 MB; a fresh load of L must delete this file, while
		// logFolderUpTo1MBIsKept keeps a folder of exactly 1048576 bytes.
		File big = sized(new File(app.getCacheDir(), "log/2000_01_01.log"), 1048577);
		loadL();
		assertFalse(big.exists());
	}

	@Test
	public void uploadsOnWifiAndDeletesWhatTheServerTook() throws Exception {
		File old = oldLog();
		L.d("T", "today");
		LogServer server = new LogServer(new File(app.getCacheDir(), "server"));
		try {
			// Without wifi the request does nothing: the old file stays and the server receives
			// nothing.
			send(UPLOAD);
			assertTrue(old.exists());
			assertFalse(new File(server.dir, old.getName()).exists());

			setWifi();
			send(UPLOAD);
			// On wifi the old file is sent and then deleted, while today's file is kept.
			assertFalse(old.exists());
			assertEquals("old line\n", read(new File(server.dir, old.getName())));
			assertTrue(today().exists());

			oldLog();
			// Screen-off also starts an upload, here of the old file written again.
			send(Intent.ACTION_SCREEN_OFF);
			assertFalse(old.exists());

			// The error action sends today's file as well, which the plain upload left alone.
			send(ERROR);
			assertTrue(read(new File(server.dir, today().getName())).contains("\tT\ttoday\n"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void uncaughtExceptionIsLoggedThenPassedOn() throws Exception {
		Throwable[] passed = new Throwable[1];
		// A recording handler is installed first; init must run after it, because init saves
		// whatever default handler exists at that moment.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
		CrashHandler.getInstance().init(app);
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("crash28");
		});
		thread.start();
		// The default handler runs on the dying thread before it ends, and join waits for that
		// end, so both checks see the finished handling.
		thread.join();
		assertTrue(read(today()).contains("java.lang.IllegalStateException: crash28"));
		assertEquals("crash28", passed[0].getMessage());
	}

	@Test
	public void debugCopySDCopiesLogsToMdebug() throws Exception {
		File old = oldLog();
		L.d("T", "copy");
		L.debugCopySD();
		// The copies go to mdebug on external storage and must match the originals byte for byte.
		File mdebug = new File(Environment.getExternalStorageDirectory(), "mdebug");
		assertEquals(read(old), read(new File(mdebug, old.getName())));
		assertEquals(read(today()), read(new File(mdebug, today().getName())));
	}

	// the folder size counts the files' bytes; L empties the folder only over 1 MB
	@Test
	public void logFolderUpTo1MBIsKept() throws Exception {
		File dir = new File(app.getCacheDir(), "log");
		FileUtil.deleteDirFile(dir.getPath());
		File a = sized(new File(dir, "a.log"), 1048000);
		sized(new File(dir, "b.log"), 576);
		// 1048000 + 576 = 1048576 bytes, exactly 1 MB, which must survive a fresh load of L.
		assertEquals(1048576, FileUtil.getDirSize(dir.getPath()));
		loadL();
		assertTrue(a.exists());
	}

	// a post nobody answers leaves the file for the next upload
	@Test
	public void failedPostKeepsFile() throws Exception {
		File old = oldLog();
		setWifi();
		// No LogServer runs in this test, so the post on wifi has nowhere to go.
		send(UPLOAD);
		assertTrue(old.exists());
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling runs the receivers, and with the executor override it also runs any upload they
		// start, before send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setWifi() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static File today() {
		return new File(L.DIRECTORY, DateFormat.format("yyyy_MM_dd", System.currentTimeMillis()) + ".log");
	}

	private static File oldLog() throws Exception {
		// A past day's name, so the file counts as an old log and not as today's.
		File f = new File(L.DIRECTORY, "2000_01_01.log");
		Files.write(f.toPath(), "old line\n".getBytes());
		return f;
	}

	private static File sized(File f, long length) throws Exception {
		f.getParentFile().mkdirs();
		// setLength gives the file its exact size without writing any content; the tests need only
		// the size.
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(length);
		}
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	// loads L afresh in a child class loader, so its static initialiser runs for this application
	private static void loadL() throws Exception {
		ClassLoader parent = L.class.getClassLoader();
		byte[] code;
		try (InputStream in = parent.getResourceAsStream("co/zg/libs/tools/L.class")) {
			code = in.readAllBytes();
		}
		Class<?> fresh = new ClassLoader(parent) {
			Class<?> define() {
				// A null name makes defineClass take the name from the bytes. The child loader
				// defines the class itself and does not ask its parent, so the result is a second
				// L whose static state starts over.
				return defineClass(null, code, 0, code.length);
			}
		}.define();
		// Reading a static field starts class initialisation; defineClass alone does not run the
		// static initialiser.
		fresh.getField("DIRECTORY").get(null);
	}
}
