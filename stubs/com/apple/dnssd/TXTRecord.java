/*
 * Stand-in for the Bonjour Java API (com.apple.dnssd), whose embedded engine needs a native daemon
 * that is not here: a small replacement that hands the mDNS work on to JmDNS, bound to 127.0.0.1
 * so discovery stays on this machine. Only the members that the library calls are kept.
 */
package com.apple.dnssd;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The key=value entries of a TXT record, kept in their order.
 */
public class TXTRecord {
	private final List<String[]> entries = new ArrayList<String[]>();

	public TXTRecord() {
	}

	/** Reads the DNS wire form: each entry is one length byte followed by "key=value". */
	TXTRecord(byte[] rdata) {
		int i = 0;
		while (rdata != null && i < rdata.length) {
			int length = rdata[i] & 0xff;
			if (length > 0 && i + 1 + length <= rdata.length) {
				String entry = new String(rdata, i + 1, length, StandardCharsets.UTF_8);
				int eq = entry.indexOf('=');
				set(eq < 0 ? entry : entry.substring(0, eq), eq < 0 ? null : entry.substring(eq + 1));
			}
			i += 1 + length;
		}
	}

	/** Sets the value of key, replacing an earlier entry in its place or adding one at the end. */
	public void set(String key, String value) {
		for (String[] entry : entries) {
			if (entry[0].equalsIgnoreCase(key)) {
				entry[1] = value;
				return;
			}
		}
		entries.add(new String[] { key, value });
	}

	/** The value of the entry at index, or null for a key without a value. */
	public String getValueAsString(int index) {
		return entries.get(index)[1];
	}
}
