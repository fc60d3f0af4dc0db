/*
 * Stand-in for the Bonjour Java API (com.apple.dnssd), whose embedded engine needs a native daemon
 * that is not here: a small replacement that hands the mDNS work on to JmDNS, bound to 127.0.0.1
 * so discovery stays on this machine. Only the members that the library calls are kept.
 */
package com.apple.dnssd;

public interface BrowseListener {
	void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType,
			String domain);

	void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType,
			String domain);

	void operationFailed(DNSSDService service, int errorCode);
}
