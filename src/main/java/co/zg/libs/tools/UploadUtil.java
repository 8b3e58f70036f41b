/*
 * Sends files as a multipart HTTP POST: addEntityFile adds each file as a named part, then
 * postFile streams the whole entity with its multipart Content-Type, which carries the boundary,
 * and returns the server's status code.
 */
package co.zg.libs.tools;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class UploadUtil {

	// adds the file as a part
	public static void addEntityFile(MultipartEntity entity, String name, File file) {
		entity.addPart(name, new FileBody(file));
	}

	// POSTs the entity, returns the HTTP status code (-1 when the post fails)
	public static int postFile(String url, MultipartEntity entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream os = conn.getOutputStream();
			entity.writeTo(os);
			os.close();
			return conn.getResponseCode();
		} catch (IOException e) {
			L.printStackTrace(e);
			// -1 is never an HTTP status, so a caller can tell a failed connection or write from a
			// server reply; the connection is disconnected in both cases.
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
