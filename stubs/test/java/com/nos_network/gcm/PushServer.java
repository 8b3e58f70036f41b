package com.nos_network.gcm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the maker's push server, for tests and the start. It listens on 127.0.0.1 (a free
 * port; point the system property "nos.push.server" at url()), answers each form POST with 200
 * "OK" and records it, in order of arrival: /devices as "register TOKEN LANG", /unregister as
 * "unregister TOKEN", /messages as "message MID".
 */
public class PushServer {

	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/devices", ex -> answer(ex, "register", "device_token", "lang"));
		server.createContext("/unregister", ex -> answer(ex, "unregister", "device_token"));
		server.createContext("/messages", ex -> answer(ex, "message", "mid"));
		server.start();
	}

	public String url() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex, String kind, String... names) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		StringBuilder record = new StringBuilder(kind);
		for (String name : names) {
			record.append(' ').append(form.get(name));
		}
		received.add(record.toString());
		byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, ok.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(ok);
		}
	}
}
