/*
 * Helpers that work only on a folder's direct files: summing their sizes, deleting them and
 * copying them to another folder. All three skip subfolders, and a missing or unreadable folder
 * (listFiles gives null) makes each one do nothing, with 0 as the size.
 */
package co.zg.libs.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	// bytes of the files in the folder
	public static long getDirSize(String dir) {
		long size = 0;
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					size += f.length();
				}
			}
		}
		return size;
	}

	// deletes the files in the folder
	public static void deleteDirFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	// copies the folder's files to another folder
	public static void copy(String from, String to) {
		File[] files = new File(from).listFiles();
		if (files == null) {
			return;
		}
		// mkdirs also creates any missing parent folders. Each file is copied in 4096-byte chunks
		// and overwrites a target of the same name. A failed copy is printed and the loop goes on
		// to the next file.
		new File(to).mkdirs();
		for (File f : files) {
			if (!f.isFile()) {
				continue;
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(f);
				out = new FileOutputStream(new File(to, f.getName()));
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
