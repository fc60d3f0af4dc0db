/*
 * Stand-in for the Bonjour Java API (com.apple.dnssd), whose embedded engine needs a native daemon
 * that is not here: a small replacement that hands the mDNS work on to JmDNS, bound to 127.0.0.1
 * so discovery stays on this machine. Only the members that the library calls are kept.
 */
package com.apple.dnssd;

public interface QueryListener {
	void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass,
			byte[] rdata, int ttl);

	void operationFailed(DNSSDService service, int errorCode);
}
