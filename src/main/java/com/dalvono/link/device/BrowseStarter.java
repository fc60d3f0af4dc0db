/*
 * Starts an mDNS browse on the background thread that Device.startBrowse creates, guarded so that
 * only one browse starts at a time.
 */
package com.dalvono.link.device;

import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

/**
 * 开始mdns扫描
 * 
 * 
 */
class BrowseStarter implements Runnable {

	final Device device;

	BrowseStarter(Device device) {
		this.device = device;
	}

	@Override
	public void run() {
		LogCat.d(device.TAG, "~~~~~~~~~~~startBrowse~~~~~~~~~~~~~~"
				+ Util.bbrowsing);
		// The check and set of Util.bbrowsing happen under the shared Util.mSyn lock, so two
		// concurrent start requests cannot both pass. The flag stays true until BrowseResetTask
		// clears it.
		synchronized (Util.mSyn) {
			if ((null == device.browser && !Util.bbrowsing)) {// //如果重用不需要重新绑定服务
				Util.bbrowsing = true;
				try {
					// The lock is held during this 500 ms pause, so another starter waits for it
					// and then finds the flag already set.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				device.doBrowse();
			}
		}
	}
}
