/*
 * Stand-in for the vendor's web service (api.vendor.example), which can't be reached here. It
 * listens on 127.0.0.1 and is reached as the HTTP proxy (http.proxyHost/http.proxyPort): it
 * answers the app list (?a=vendor_apk) and serves the APK files that the list names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class VendorService {
	public static final String HOST = "http://api.vendor.example/";
	/** The TV-side app for the phone (type 2) and the app to push to the TV (type -1). */
	public static final String TV_HELPER_APK = HOST + "tvhelper.apk";
	public static final String TV_APP = "com.dalvono.tvapp";
	public static final int TV_APP_VERSION = 500300000;
	public static final int APK_SIZE = 20000;

	private final HttpServer server;

	public VendorService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", exchange -> answer(exchange));
	}

	public VendorService start() {
		server.start();
		log("listening on 127.0.0.1:" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().toString();
		byte[] body;
		if ("a=vendor_apk".equals(exchange.getRequestURI().getQuery())) {
			body = ("{\"list\":["
					+ entry("com.dalvono.tvhelper", TV_HELPER_APK, 1, 2) + ","
					+ entry(TV_APP, HOST + TV_APP + ".apk", TV_APP_VERSION, -1) + "]}").getBytes("UTF-8");
		} else if (uri.endsWith(".apk")) {
			body = new byte[APK_SIZE];
			Arrays.fill(body, (byte) 'A');
		} else {
			body = null;
		}
		log(exchange.getRequestMethod() + " " + uri + (body == null ? " -> 404" : " -> " + body.length + " bytes"));
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		// An APK is sent in ten parts, a tenth of a second apart, as a slow network would.
		int parts = uri.endsWith(".apk") ? 10 : 1;
		for (int part = 0; body != null && part < parts; part++) {
			int from = part * body.length / parts;
			exchange.getResponseBody().write(body, from, (part + 1) * body.length / parts - from);
			exchange.getResponseBody().flush();
			try {
				Thread.sleep(parts == 1 ? 0 : 100);
			} catch (InterruptedException e) {
				break;
			}
		}
		exchange.close();
	}

	private static String entry(String pkg, String url, int version, int type) {
		return "{\"package_name\":\"" + pkg + "\",\"url\":\"" + url + "\",\"activity\":\"" + pkg
				+ ".MainActivity\",\"version_code\":" + version + ",\"package_icon\":\"" + HOST + pkg
				+ ".png\",\"type\":" + type + "}";
	}

	private static void log(String message) {
		System.out.println("[vendor] " + message);
	}
}
