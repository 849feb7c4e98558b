// Stand-in for the feed, news, image and about-us hosts, which can't be reached here. A small
// HTTP proxy server: the JVM's http.proxyHost/http.proxyPort point the app's own URLs at it, and
// it answers http://<host>/<path> with the file <folder>/<host>/<path> ("index.xml" for a path
// that ends in "/"), or 404 when there is no such file.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedServer {
	private final HttpServer server;

	/** Starts serving folder on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy. */
	public FeedServer(File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> serve(folder, exchange));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void serve(File root, HttpExchange exchange) throws IOException {
		// As a proxy it sees the absolute URL, host included, in the request line.
		URI uri = exchange.getRequestURI();
		String path = uri.getPath().endsWith("/") ? uri.getPath() + "index.xml" : uri.getPath();
		File file = new File(new File(root, uri.getHost()), path);
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes("UTF-8");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
