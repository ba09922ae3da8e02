package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the feed server that the ApiConst URLs name: serves the JSON files kept under this
 * folder (stubs/feedserver) on 127.0.0.1, each under its URL path, and 404 for anything else.
 */
public class FeedServer {

	public static final File ROOT = new File("stubs/feedserver");

	/** Starts on a free port of 127.0.0.1; the caller stops it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(ROOT, exchange.getRequestURI().getPath());
				boolean found = file.getName().endsWith(".json") && file.isFile();
				byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/** The base URL, such as http://127.0.0.1:40000, that replaces a feed URL's host. */
	public static String baseUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
