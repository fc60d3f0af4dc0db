/*
 * Stand-in for the Bonjour Java API (com.apple.dnssd), whose embedded engine needs a native daemon
 * that is not here: a small replacement that hands the mDNS work on to JmDNS, bound to 127.0.0.1
 * so discovery stays on this machine. Only the members that the library calls are kept.
 */
package com.apple.dnssd;

import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Browse, resolve and address queries, run on the engine that DNSSDEmbedded started. As with
 * Bonjour, listeners are called one at a time (under the DNSSD class lock), never concurrently.
 */
public final class DNSSD {
	/** Bonjour's kDNSServiceErr_Unknown. */
	static final int UNKNOWN = -65537;
	private static final String DOMAIN = "local.";

	private DNSSD() {
	}

	/** Reports each service of regType ("_name._tcp") found on the engine until stopped. */
	public static DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException {
		JmDNS engine = DNSSDEmbedded.engine;
		if (engine == null) {
			throw new DNSSDException("mDNS engine not started");
		}
		Browse browse = new Browse(engine, regType + ".", listener);
		engine.addServiceListener(browse.type, browse);
		return browse;
	}

	/**
	 * Looks up host, port and TXT record of a service that browse found, on another thread; like a
	 * Bonjour resolve, it keeps asking until it has all three or the engine ends.
	 */
	public static DNSSDService resolve(int flags, final int ifIndex, final String serviceName,
			final String regType, final String domain, final ResolveListener listener) {
		final DNSSDService service = new Operation();
		new Thread(new Runnable() {
			public void run() {
				JmDNS engine = DNSSDEmbedded.engine;
				ServiceInfo info = null;
				Inet4Address[] addresses = new Inet4Address[0];
				// An answer may hold the address before its TXT record (one empty entry) has come.
				while ((addresses.length == 0 || info.getTextBytes().length < 2) && engine != null
						&& engine == DNSSDEmbedded.engine) {
					try {
						Thread.sleep(info == null ? 0 : 200);
					} catch (InterruptedException e) {
						return;
					}
					info = engine.getServiceInfo(regType + domain, serviceName, 3000);
					addresses = info == null ? new Inet4Address[0] : info.getInet4Addresses();
				}
				synchronized (DNSSD.class) {
					if (addresses.length == 0) {
						listener.operationFailed(service, UNKNOWN);
						return;
					}
					DNSSDEmbedded.hosts.put(info.getServer(), addresses[0]);
					listener.serviceResolved(service, 0, ifIndex, info.getQualifiedName(), info.getServer(),
							info.getPort(), new TXTRecord(info.getTextBytes()));
				}
			}
		}, "dnssd-resolve").start();
		return service;
	}

	/** Answers an A query (rrtype 1, class 1) for a host name that a resolve reported. */
	public static DNSSDService queryRecord(int flags, int ifIndex, String hostName, int rrtype, int rrclass,
			QueryListener listener) {
		DNSSDService service = new Operation();
		InetAddress address = DNSSDEmbedded.hosts.get(hostName);
		if (address == null) {
			listener.operationFailed(service, UNKNOWN);
		} else {
			listener.queryAnswered(service, 0, ifIndex, hostName, rrtype, rrclass, address.getAddress(), 120);
		}
		return service;
	}

	/** A one-shot operation: its answer is given once, so stop has nothing left to end. */
	private static class Operation implements DNSSDService {
		public void stop() {
		}
	}

	private static class Browse implements DNSSDService, ServiceListener {
		final JmDNS engine;
		final String regType;
		final String type;
		final BrowseListener listener;

		Browse(JmDNS engine, String regType, BrowseListener listener) {
			this.engine = engine;
			this.regType = regType;
			this.type = regType + DOMAIN;
			this.listener = listener;
		}

		public void stop() {
			engine.removeServiceListener(type, this);
		}

		public void serviceAdded(ServiceEvent event) {
			synchronized (DNSSD.class) {
				listener.serviceFound(this, 0, 0, event.getName(), regType, DOMAIN);
			}
		}

		public void serviceRemoved(ServiceEvent event) {
			synchronized (DNSSD.class) {
				listener.serviceLost(this, 0, 0, event.getName(), regType, DOMAIN);
			}
		}

		public void serviceResolved(ServiceEvent event) {
		}
	}
}
