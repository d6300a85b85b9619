// Stand-in for the promotion feed server (push ad and app wall feeds): not the real server, see README.
package com.calvonia.feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Serves files of one folder on 127.0.0.1:
 * - "/interstitiel_android?app=PKG" (any path with an app parameter): PKG.xml, the push ad feed of that app;
 * - "/interstitiel_android", "/interstitiel_android_landscape": the same name + ".xml", the app wall feeds;
 * - any other path: the file at that path (images, videos).
 * A missing file answers 404. Feed images and videos may be given relative to the feed address.
 */
public class FeedServer {

	private final HttpServer server;

	private FeedServer(HttpServer server) {
		this.server = server;
	}

	/** Starts serving the folder on the port (0: any free port, see port()). */
	public static FeedServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String app = parameter(exchange.getRequestURI().getRawQuery(), "app");
				File file;
				if (app != null)
					file = new File(folder, app + ".xml");
				else if (path.equals("/interstitiel_android") || path.equals("/interstitiel_android_landscape"))
					file = new File(folder, path.substring(1) + ".xml");
				else
					file = new File(folder, path);
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					String type = file.getName().endsWith(".xml") ? "text/xml; charset=utf-8" : URLConnection.guessContentTypeFromName(file.getName());
					exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
		return new FeedServer(server);
	}

	private static String parameter(String query, String name) throws IOException {
		if (query == null)
			return null;
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		}
		return null;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
