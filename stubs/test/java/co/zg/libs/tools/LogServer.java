/*
 * Stand-in for the log server that co.zg.libs.tools.L uploads to
 * (http://log-server.example:81/adnroid_debug_upload_log/upload.php), which cannot be had.
 * Bound to 127.0.0.1:81 (the hosts file given as jdk.net.hosts.file maps log-server.example there),
 * it accepts L's multipart POST on that path, keeps each received file part in its folder under
 * the part's file name and answers 200 (400 when no file came).
 */
package co.zg.libs.tools;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogServer {

	public static final String PATH = "/adnroid_debug_upload_log/upload.php";

	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]+)\"");

	// received files
	public final File dir;

	private final HttpServer server;

	public LogServer(File dir) throws IOException {
		this.dir = dir;
		dir.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 81), 0);
		server.createContext(PATH, ex -> {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			// ISO-8859-1 keeps every byte as one char
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			int kept = 0;
			if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
				String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
				for (String part : body.split(Pattern.quote(boundary))) {
					int head = part.indexOf("\r\n\r\n");
					Matcher m = FILENAME.matcher(head < 0 ? "" : part.substring(0, head));
					if (m.find() && part.endsWith("\r\n")) {
						byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
						Files.write(new File(dir, new File(m.group(1)).getName()).toPath(), data);
						kept++;
					}
				}
			}
			ex.sendResponseHeaders(kept > 0 ? 200 : 400, -1);
			ex.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
