/*
 * Stand-in for the Bonjour Java API (com.apple.dnssd), whose embedded engine needs a native daemon
 * that is not here: a small replacement that hands the mDNS work on to JmDNS, bound to 127.0.0.1
 * so discovery stays on this machine. Only the members that the library calls are kept.
 */
package com.apple.dnssd;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;

/**
 * Starts and ends the mDNS engine, telling each listener.
 */
public class DNSSDEmbedded {

	public interface Listener {
		void onStart();

		void onEnd();

		void onError();
	}

	public static final List<Listener> listeners = new ArrayList<Listener>();

	static JmDNS engine;
	/** IPv4 addresses of the host names that resolves have answered, for queryRecord. */
	static final Map<String, InetAddress> hosts = new ConcurrentHashMap<String, InetAddress>();

	public static synchronized void init(Listener listener) {
		listeners.add(listener);
		try {
			if (engine == null) {
				engine = JmDNS.create(InetAddress.getByName("127.0.0.1"), "dnssd-embedded");
			}
		} catch (IOException e) {
			for (Listener l : copy()) {
				l.onError();
			}
			return;
		}
		for (Listener l : copy()) {
			l.onStart();
		}
	}

	/** Ends the engine; does nothing when none runs. */
	public static synchronized void exit() {
		if (engine == null) {
			return;
		}
		try {
			engine.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		engine = null;
		hosts.clear();
		for (Listener l : copy()) {
			l.onEnd();
		}
	}

	private static List<Listener> copy() {
		return new ArrayList<Listener>(listeners);
	}
}
