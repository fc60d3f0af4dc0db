package com.dalvono.link.device;

import com.apple.dnssd.DNSSDEmbedded;
import com.apple.dnssd.DNSSDEmbedded.Listener;
import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

/**
 * mdns状态监听
 * 
 * 
 */
class MdnsStatusListener implements Listener {

	final Device device;

	MdnsStatusListener(Device device) {
		this.device = device;
	}

	/**
	 * mdns服务开始回调
	 */
	@Override
	public void onStart() {

		LogCat.d(device.TAG, "EmbededMDNS onStart");

		LogCat.d(device.TAG, "onStart Util.bbrowsing=" + Util.bbrowsing);
		// The browser is created only after the engine reports start, so each restart gets a fresh
		// browser.
		device.ready();// 增加不然不会再扫描新设备（换网）
	}

	/**
	 * mdns end call this , 设置再次扫描初始设置 set bbrowing to false for the next discovery
	 */
	@Override
	public void onEnd() {

		LogCat.d(device.TAG, "EmbededMDNS onEnd");
		// Util.bbrowsing is reset 2 s later on another thread. A start request within that window
		// is ignored by BrowseStarter.
		DNSSDEmbedded.listeners.clear();
		new Thread(new BrowseResetTask(this)).start();
	}

	/**
	 *  mdns error callback
	 */
	@Override
	public void onError() {

		LogCat.d(device.TAG, "EmbededMDNS onError");
		new Thread(new BrowseResetTask(this)).start();
	}
}
