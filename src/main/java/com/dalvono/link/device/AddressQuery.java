package com.dalvono.link.device;

import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.QueryListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Query address for the resolved host
 */
class AddressQuery implements QueryListener {

	ServiceResolver resolver;
	DNSSDService queryService;

	final Device device;

	/**
	 * Constructor
	 * 
	 * @param serviceResolver
	 *            which set in ServiceResolver
	 */
	public AddressQuery(Device device, ServiceResolver serviceResolver) {

		this.device = device;
		resolver = serviceResolver;
		query();
	}

	public void query() {

		try {
			// Type 1 and class 1 ask for IPv4 A records, whose rdata is 4 bytes. Each answer
			// yields one IPv4 address for hostName, which is filled by serviceResolved before this
			// query starts.
			queryService = DNSSD.queryRecord(
					0,//no flags
					resolver.interfaceIndex,
					resolver.hostName,
					1, // rrtype A
					1, // rrclass Internet
					this);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * After the query called , it will call the function.
	 * 
	 * @param service DNSSDService
	 * 
	 * @param flags
	 *            auxiliary information about this result
	 * @param interfaceIndex
	 *            identify the interface
	 * @param fullName
	 *            the name of the record
	 * @param rrType
	 *            record type
	 * @param rrClass
	 *            record class
	 * @param rData
	 *            the raw rdata
	 * @param ttl
	 *            TTL
	 */
	@Override
	public void queryAnswered(DNSSDService service, int flags, int interfaceIndex,
			String fullName, int rrType, int rrClass, byte[] rData, int ttl) {

		try {

			// getByAddress accepts only 4 or 16 bytes and throws UnknownHostException otherwise.
			// The exception is logged and that answer is dropped.
			InetAddress address = InetAddress.getByAddress(rData);
			// Every answer calls addCastDevice. Repeated answers for the same host and port are
			// discarded there by the resolvedSet key.
			resolver.addCastDevice(address, resolver);
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}


	}

	@Override
	public void operationFailed(DNSSDService service, int errorCode) {

	}
}
