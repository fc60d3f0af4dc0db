package com.dalvono.link.device;

import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

import java.net.InetAddress;

/**
 * To get remote device TXTRecrd content including airplay or airtunes etc
 */
class ServiceResolver implements ResolveListener {

	TXTRecord txtRecord;
	String serviceName, regType, domain, fullName, hostName;
	int browseFlags, interfaceIndex, port;

	ServiceBrowser browser;

	final Device device;

	/**
	 * constructor
	 * 
	 * @param item
	 *            the serviceBrowser which has found the service
	 */
	public ServiceResolver(Device device, ServiceBrowser item) {

		this.device = device;
		this.browser = item;

		browseFlags = this.browser.flags;
		interfaceIndex = this.browser.interfaceIndex;
		serviceName = this.browser.serviceName;
		regType = this.browser.regType;
		domain = this.browser.domain;
		resolve();
	}

	public ServiceBrowser getBrowser() {

		return browser;
	}

	public void resolve() {

		try {

			DNSSD.resolve(browseFlags, interfaceIndex, serviceName, regType,
					domain, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void operationFailed(DNSSDService service, int errorCode) {

	}

	/*
	 * After we have successfully resolved this service the function will be
	 * called and the fullName of the service will be passed along with the
	 * hostName and port. We also get passed a TXTRecord with the key value
	 * data of the service
	 */
	@Override
	public void serviceResolved(DNSSDService service, int flags, int interfaceIndex,
			String fullName, String hostName, int port, TXTRecord txtRecord) {

		this.interfaceIndex = interfaceIndex;
		this.fullName = fullName;
		this.hostName = hostName;
		this.port = port;
		this.txtRecord = txtRecord;
		// The address lookup starts only after resolve has supplied hostName, which the A query
		// needs.
		new AddressQuery(device, this);
	}

	public void addCastDevice(InetAddress address, ServiceResolver resol) {

		// 使用服务名 + 地址 + 端口去重
		String str = serviceName + address.getHostAddress() + resol.port;
		// The key is recorded before the empty-name check, so an empty-named service is also
		// remembered and skipped on later answers.
		if (!getBrowser().resolvedSet.add(str)) {
			return;
		}

		if (serviceName.equals("")) {
			return;
		}
		CastDevice include = new CastDevice();

		// Version is the TXT value at position 1 with dots removed, e.g. "3.1.0" becomes 310. Any
		// failure leaves 0, which the check of 30 or higher below rejects.
		try {
			// version
			include.setVersion(Integer.valueOf(resol.txtRecord.getValueAsString(1).replace(".", "")));
		}catch(Exception e){
		}

		// Values are read by position in the TXT record, not by key. One failed parse ends the
		// block, so later fields keep CastDevice defaults. Features must be decimal, since
		// Integer.valueOf rejects a hex form.
		try {
			// width in pixels
			include.setWidth(Integer.valueOf(resol.txtRecord.getValueAsString(2)));
			// height in pixels
			include.setHeight(Integer.valueOf(resol.txtRecord.getValueAsString(3)));
			// raop
			include.setRaopPort(Integer.valueOf(resol.txtRecord.getValueAsString(4)));
			// airPlay
			include.setAirPlayPort(Integer.valueOf(resol.txtRecord.getValueAsString(5)));
			// remote
			include.setRemotePort(Integer.valueOf(resol.txtRecord.getValueAsString(6)));
			// lelink port
			include.setLelinkPort(Integer.valueOf(resol.txtRecord.getValueAsString(7)));
			// mac
			include.setTvMac(resol.txtRecord.getValueAsString(8));
			// mirrorport
			include.setMirrorPort(Integer.valueOf(resol.txtRecord.getValueAsString(9)));
			// channel
			include.setChannel(resol.txtRecord.getValueAsString(10));
			// features
			include.setFeatures(Integer.valueOf(resol.txtRecord.getValueAsString(11)).intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			include.setAirPlayName(serviceName);
			include.setDeviceIp(address.getHostAddress());
			LogCat.d("~~~~~~~~~~~~~~~", include.getVersion()+"~~~~~~~~"+include.getAirPlayName());
			// Only devices with version 30 or higher are listed; others are dropped without any
			// broadcast.
			if(include.getVersion()>=30){
				boolean isRearch=false;
				// Only the first listed device with the same IP is compared. A listed entry whose
				// channel lacks "APK" is removed. A new entry whose channel lacks "APK" is not
				// added.
				for(int i=0;i<device.deviceList.size();i++){
					CastDevice item=(CastDevice)device.deviceList.get(i);
					if(item.getDeviceIp().equals(include.getDeviceIp())){
						if(include.getChannel()!=null&&!include.getChannel().contains("APK")){
							isRearch=true;
						}
						if(item.getChannel()!=null&&!item.getChannel().contains("APK")){
							// remove(i) is followed by break, so the index shift cannot skip an
							// element.
							device.deviceList.remove(i);
						}
						break;
					}
				}
				if(isRearch){
					device.deviceList.remove(include);
				}else {
					device.deviceList.add(include);
				}
				// This stays true afterwards, so NoDeviceHandler stays quiet even if the list is
				// later emptied.
				device.hasDevices=true;
				// Sent for every accepted version, including when the list only lost an entry.
				Util.sendBroadCastEvent(Const.UPDATEDEVICE);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
