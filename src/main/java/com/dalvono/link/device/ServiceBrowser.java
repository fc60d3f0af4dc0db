/*
 * Runs one DNS-SD browse for a service type and starts a ServiceResolver for each service found,
 * which then resolves the host and queries its address. It also owns the set of keys that
 * ServiceResolver uses to drop duplicate devices.
 */
package com.dalvono.link.device;

import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.dalvono.link.util.LogCat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * specify BrowseListener Class
 */
class ServiceBrowser implements BrowseListener {

	DNSSDService service;
	boolean stopped;
	boolean persistent = false;
	int flags;
	int interfaceIndex;
	String serviceName;
	String serviceType;
	String regType;
	String domain;
	/**
	 * Holds service name + address + port keys added by ServiceResolver.addCastDevice. stop clears
	 * it, so a later browse lists the same devices again.
	 */
	Set resolvedSet;

	final Device device;

	/**
	 * 
	 * 
	 * @param serviceType
	 *            specified service type
	 * @param persistent
	 *            stop or not
	 */
	public ServiceBrowser(Device device, String serviceType, boolean persistent) {

		this.device = device;
		stopped = false;
		this.persistent = persistent;
		this.serviceType = serviceType;
		resolvedSet = Collections.synchronizedSet(new HashSet());
		browse();
	}

	/**
	 * stop the service
	 */
	public void stop() {

		stopped = true;
		stopService();
		resolvedSet.clear();
	}

	public void browse() {

		// Stopping any earlier browse first keeps at most one active browse per instance.
		stopService();
		try {
			service = DNSSD.browse(serviceType, this);

		} catch (DNSSDException e) {

			// On failure service stays null and no results arrive.
			e.printStackTrace();
		}
	}

	public void stopService() {
		if (service != null) {
			service.stop();
			service = null;
		}
	}

	/**
	 * the function will be called after the service found
	 */
	@Override
	public void serviceFound(DNSSDService service, int flags, int interfaceIndex,
			String serviceName, String regType, String domain) {

		// These fields hold only the latest found service. ServiceResolver copies them in its
		// constructor before resolving, so the next callback can overwrite them.
		this.flags = flags;
		this.interfaceIndex = interfaceIndex;
		this.serviceName = serviceName;
		this.regType = regType;
		this.domain = domain;
		new ServiceResolver(device,this);
	}

	/**
	 * lost services are ignored
	 */
	@Override
	public void serviceLost(DNSSDService service, int flags, int interfaceIndex,
			String serviceName, String regType, String domain) {
	}

	/**
	 * mdns operation faild
	 */
	@Override
	public void operationFailed(DNSSDService service, int errorCode) {
		// The failure is only logged and the browse is not restarted.
		LogCat.d(device.TAG, "operationFailed " + service + "(" + errorCode + ")");
	}
}
