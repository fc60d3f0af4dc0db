/*
 * Background task that fetches the update package list for the window's activity. For each entry
 * of type 2 it starts a download of that entry's URL into the window's apkFile, passing the window
 * along to the download call.
 */
package com.dalvono.link;

import com.dalvono.link.bean.UpdatePackageInfo;
import com.dalvono.link.util.ConnectManager;
import com.dalvono.link.util.HpplayLinkUtil;

import java.util.List;

class DownloadRunnable implements Runnable {
	final HpplayLinkWindow window;

	DownloadRunnable(HpplayLinkWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		List updatedatas = HpplayLinkUtil.getInstance(
				window.activity).getUpdatePackageInfo();
		for (int i = 0; i < updatedatas.size(); i++) {
			UpdatePackageInfo info = (UpdatePackageInfo) updatedatas.get(i);
			if (info.getType() == 2) {
				ConnectManager.getDownLoad(window, info.getUpdateurl(),
						window.apkFile);
			}
		}
	}
}
