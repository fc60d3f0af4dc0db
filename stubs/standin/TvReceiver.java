/*
 * Stand-in for a TV receiver, which does not exist here. It advertises _leboremote._tcp by mDNS
 * (JmDNS on 127.0.0.1) and listens on 127.0.0.1 only: a control port that answers the remote
 * control's requests, keeps the playback state they set and sends that state on the reverse
 * channel, and a remote HTTP port that lists the TV's apps and takes app pushes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class TvReceiver {
	private static final String TYPE = "_leboremote._tcp.local.";
	private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\":\"?([^\",}]*)");

	final String name;
	private final String version;
	private final int features;
	/** The apps this TV holds, package name to version code. */
	final Map<String, Integer> apps = new LinkedHashMap<String, Integer>();
	/** Each request line received on the control port, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	// Playback state that the control requests set.
	public volatile String url;
	public volatile int startPosition;
	public volatile int position;
	public volatile String state = "stopped";
	public volatile int volume = 50;
	public volatile String backgroundPlay;
	public final Map<String, String> danmu = new LinkedHashMap<String, String>();
	public volatile String danmuBatch;
	public final List<String> pushed = Collections.synchronizedList(new ArrayList<String>());
	/** False makes the TV refuse app pushes. */
	public volatile boolean acceptPush = true;
	/** The phone's connections now open on the control port. */
	public final AtomicInteger connections = new AtomicInteger();

	private ServerSocket control;
	private HttpServer remote;
	private JmDNS mdns;
	private final List<Socket> eventChannels = new ArrayList<Socket>();
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
	private volatile boolean changed;
	private volatile boolean running;

	/**
	 * @param version the TXT version ("3.0" and higher is listed)
	 * @param apps    the apps the TV holds, each "package:versionCode"
	 */
	public TvReceiver(String name, String version, int features, String... apps) {
		this.name = name;
		this.version = version;
		this.features = features;
		for (String app : apps) {
			int colon = app.lastIndexOf(':');
			this.apps.put(app.substring(0, colon), Integer.valueOf(app.substring(colon + 1)));
		}
	}

	public TvReceiver start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		running = true;
		control = new ServerSocket(0, 50, loopback);
		thread("control", new Runnable() {
			public void run() {
				acceptControl();
			}
		});
		remote = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		remote.createContext("/", exchange -> remote(exchange));
		remote.start();
		thread("events", new Runnable() {
			public void run() {
				sendEvents();
			}
		});
		int port = control.getLocalPort();
		// Read by position: 1 version, 2 width, 3 height, 4 raop, 5 airplay, 6 remote, 7 control,
		// 8 mac, 9 mirror, 10 channel, 11 features; entry 0 is free.
		Map<String, String> txt = new LinkedHashMap<String, String>();
		txt.put("name", name);
		txt.put("version", version);
		txt.put("width", "1920");
		txt.put("height", "1080");
		txt.put("raop", String.valueOf(port));
		txt.put("airplay", String.valueOf(port));
		txt.put("remote", String.valueOf(remote.getAddress().getPort()));
		txt.put("lelink", String.valueOf(port));
		txt.put("mac", "02:00:00:00:00:01");
		txt.put("mirror", String.valueOf(port));
		txt.put("channel", "APK");
		txt.put("features", String.valueOf(features));
		mdns = JmDNS.create(loopback, name.replaceAll("\\W", "-") + "-" + port);
		mdns.registerService(ServiceInfo.create(TYPE, name, port, 0, 0, txt));
		log("advertised " + TYPE + " control port " + port + ", remote port " + remote.getAddress().getPort());
		return this;
	}

	public void stop() {
		running = false;
		try {
			mdns.unregisterAllServices();
			mdns.close();
			control.close();
		} catch (IOException e) {
			log("stop: " + e);
		}
		remote.stop(0);
		// Switching off ends every connection, the reverse channels among them.
		synchronized (open) {
			for (Socket s : open) {
				close(s);
			}
		}
	}

	private void acceptControl() {
		while (running) {
			try {
				final Socket socket = control.accept();
				open.add(socket);
				connections.incrementAndGet();
				thread("connection", new Runnable() {
					public void run() {
						serve(socket);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads each request (line, headers, Content-Length body) and answers it. */
	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String line;
			while ((line = readLine(in)) != null) {
				if (line.isEmpty()) {
					continue;
				}
				Map<String, String> headers = new LinkedHashMap<String, String>();
				String header;
				while ((header = readLine(in)) != null && !header.isEmpty()) {
					int colon = header.indexOf(':');
					if (colon > 0) {
						headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
					}
				}
				String length = headers.get("Content-Length");
				byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
				for (int read = 0; read < body.length;) {
					int n = in.read(body, read, body.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				if (line.startsWith("HTTP/")) {
					continue; // the phone's answer to a heartbeat on the reverse channel
				}
				String answer = handle(line, headers, new String(body, StandardCharsets.UTF_8));
				synchronized (socket) {
					out.write(answer.getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
				if (line.startsWith("GET /app_scrub")) {
					synchronized (eventChannels) {
						eventChannels.add(socket);
					}
				}
			}
		} catch (IOException e) {
			// the phone closed the connection
		}
		synchronized (eventChannels) {
			eventChannels.remove(socket);
		}
		open.remove(socket);
		close(socket);
		connections.decrementAndGet();
	}

	private String handle(String line, Map<String, String> headers, String body) {
		String[] parts = line.split(" +");
		String path = parts.length > 1 ? parts[1] : "";
		String extra = "";
		synchronized (this) {
			requests.add(line);
			if (path.equals("/reverse")) {
				log(line + " -> reverse channel");
				return "HTTP/1.1 101 Switching Protocols\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\n\r\n";
			} else if (path.equals("/play")) {
				url = field(body, "Content-Location");
				startPosition = Integer.parseInt(field(body, "Start-Position"));
				position = startPosition;
				state = "playing";
			} else if (path.startsWith("/rate?value=")) {
				state = Double.parseDouble(path.substring(12)) > 0 ? "playing" : "paused";
			} else if (path.equals("/stop")) {
				state = "stopped";
			} else if (path.equals("/add_volume")) {
				volume = Math.min(100, volume + 10);
			} else if (path.equals("/sub_volume")) {
				volume = Math.max(0, volume - 10);
			} else if (path.startsWith("/scrub?volume=")) {
				volume = Integer.parseInt(path.substring(14));
			} else if (path.startsWith("/scrub?position=")) {
				position = Integer.parseInt(path.substring(16));
			} else if (path.equals("/BackgroundPlay")) {
				backgroundPlay = headers.get("BackgroundPlay");
				extra = "BackgroundPlay: " + backgroundPlay + "\r\n";
			} else if (path.startsWith("/app_danmu_sendtext")) {
				danmuBatch = body;
			} else if (path.startsWith("/app_danmu_")) {
				String setting = path.substring(11);
				Matcher m = JSON_FIELD.matcher(body);
				if (m.find()) {
					danmu.put(m.group(1), m.group(2));
				} else if (setting.equals("show") || setting.equals("hide")) {
					danmu.put("visible", String.valueOf(setting.equals("show")));
				} else {
					danmu.put("playing", String.valueOf(setting.equals("resume")));
				}
			}
			changed = true;
			log(line + " -> " + this);
		}
		return "HTTP/1.1 200 OK\r\n" + extra + "Content-Length: 0\r\n\r\n";
	}

	/** Sends the playback state on each reverse channel once it changes, and heartbeats. */
	private void sendEvents() {
		int idle = 0;
		while (running) {
			try {
				Thread.sleep(1200);
			} catch (InterruptedException e) {
				return;
			}
			String message;
			if (changed) {
				changed = false;
				idle = 0;
				message = event();
			} else if (++idle % 5 == 0) {
				message = "POST /heartbat HTTP/1.1\r\nContent-Length: 0\r\n\r\n";
			} else {
				continue;
			}
			List<Socket> channels;
			synchronized (eventChannels) {
				channels = new ArrayList<Socket>(eventChannels);
			}
			for (Socket s : channels) {
				try {
					synchronized (s) {
						s.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
						s.getOutputStream().flush();
					}
				} catch (IOException e) {
					close(s);
				}
			}
		}
	}

	private synchronized String event() {
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<plist version=\"1.0\">\r\n<dict>\r\n"
				+ "<key>category</key>\r\n<string>video</string>\r\n"
				+ "<key>sessionID</key>\r\n<integer>1</integer>\r\n"
				+ "<key>state</key>\r\n<string>" + state + "</string>\r\n"
				+ "<key>Duration</key>\r\n<integer>600</integer>\r\n"
				+ "<key>Position</key>\r\n<integer>" + position + "</integer>\r\n"
				+ "<key>volumemax</key>\r\n<integer>100</integer>\r\n"
				+ "<key>currentvolume</key>\r\n<integer>" + volume + "</integer>\r\n"
				+ "</dict>\r\n</plist>\r\n";
		return "POST /event HTTP/1.1\r\nContent-Type: text/x-apple-plist+xml\r\nContent-Length: "
				+ plist.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + plist;
	}

	/** The remote HTTP port: the apps the TV holds, and pushes of apps to it. */
	private void remote(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().toString();
		String answer;
		synchronized (this) {
			if (uri.startsWith("/www.vendor.example/tv/app/SearchInst")) {
				StringBuilder list = new StringBuilder();
				for (Map.Entry<String, Integer> app : apps.entrySet()) {
					list.append(list.length() == 0 ? "" : ",").append("{\"package\":\"").append(app.getKey())
							.append("\",\"ver\":").append(app.getValue())
							.append(",\"usr\":\"0\",\"flag\":\"0\",\"icon\":\"\"}");
				}
				answer = "123({\"apps\":[" + list + "]})";
			} else if (uri.startsWith("/www.vendor.example/tv/app/Download=") && acceptPush) {
				String apk = uri.substring(36, uri.indexOf("&callback="));
				String icon = new String(Base64.getMimeDecoder().decode(uri.substring(uri.indexOf("&apkname=") + 9)),
						StandardCharsets.UTF_8);
				String pkg = apk.substring(apk.lastIndexOf('/') + 1).replaceFirst("\\.apk$", "");
				apps.put(pkg, 0);
				pushed.add(apk);
				answer = "123({\"result\":\"ok\"})";
				log("pushed " + pkg + " from " + apk + " (icon " + icon + ")");
			} else {
				answer = null;
			}
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@Override
	public synchronized String toString() {
		return "{url=" + url + ", start=" + startPosition + ", state=" + state + ", position=" + position
				+ ", volume=" + volume + ", backgroundPlay=" + backgroundPlay + ", danmu=" + danmu + ", batch="
				+ danmuBatch + "}";
	}

	private void log(String message) {
		System.out.println("[TV " + name + "] " + message);
	}

	/** A CRLF line, or null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		return line.toString("UTF-8");
	}

	private static String field(String body, String name) {
		for (String line : body.split("\r\n")) {
			if (line.startsWith(name + ":")) {
				return line.substring(name.length() + 1).trim();
			}
		}
		return null;
	}

	private static void thread(String name, Runnable r) {
		Thread t = new Thread(r, "tv-" + name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
