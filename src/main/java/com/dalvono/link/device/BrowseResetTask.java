/*
 * Clears the shared browsing flag two seconds after the embedded mDNS daemon reports its end or an
 * error. Once the flag is cleared, BrowseStarter and the Device constructor accept a new browse
 * again.
 */
package com.dalvono.link.device;

import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

/**
 * 延时2s后重置浏览状态
 * 
 */
class BrowseResetTask implements Runnable {

	final MdnsStatusListener listener;

	BrowseResetTask(MdnsStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// An interrupt cuts the wait short but still falls through to clearing the flag.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Until this runs, BrowseStarter skips every start request.
		Util.bbrowsing = false;
		LogCat.d(listener.device.TAG, "onEnd Util.bbrowsing="
				+ Util.bbrowsing);
	}
}
