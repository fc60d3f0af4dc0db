/*
 * Runs after a device is chosen. It posts message 6, binds APK-channel devices to the control,
 * reads the device's update packages, then posts one outcome: a download of another app, playback
 * of the pending video, or the ready dialog.
 */
package com.dalvono.link;

import com.dalvono.link.bean.UpdatePackageInfo;
import com.dalvono.link.util.HpplayLinkUtil;

import java.util.List;

class UpdateCheckTask implements Runnable {
	final HpplayLinkWindow w;

	UpdateCheckTask(HpplayLinkWindow w) {
		this.w = w;
	}

	public void run() {
		w.handler.sendEmptyMessage(6);

		if (w.selectedDevice.getChannel().contains("APK")) {
			w.control.setCastDevice(w.activity, w.selectedDevice);
		}

		HpplayLinkUtil util = HpplayLinkUtil.getInstance(w.activity);

		util.setLeBoAppsList(w.selectedDevice);

		List<UpdatePackageInfo> getsList = util.getUpdatePackageInfo();

		String updateurl = null;
		int flag = -1;
		String packagename = null;

		int versioncode = 0;

		String iconurl = null;
		for (int i = 0; i < getsList.size(); i++) {
			UpdatePackageInfo updatepackageInfo = getsList.get(i);
			// Each entry of type -1 overwrites url, package, version and icon, so the last such
			// entry supplies updateurl and iconurl. flag is recomputed only when url and package
			// are both present.
			if (updatepackageInfo.getType() == -1) {
				updateurl = updatepackageInfo.getUpdateurl();
				packagename = updatepackageInfo.getPackagename();
				versioncode = updatepackageInfo.getVersioncode();
				iconurl = updatepackageInfo.getIcon();
				if (updateurl != null && packagename != null) {
					flag = util.isContainsApp(packagename, versioncode);
				}
			}
		}

		// When isContainsApp returns 1, message 9 is posted and a download starts; a null download
		// result posts 5 instead of 4.
		if (flag == 1) {
			w.handler.sendEmptyMessage(9);
			if (util.downOtherApp(w.selectedDevice, updateurl,
					iconurl) != null) {
				w.handler.sendEmptyMessage(4);
			} else {
				w.handler.sendEmptyMessage(5);
			}

		} else if (w.videoUrl != null) {
			w.handler.sendEmptyMessage(7);
		} else {
			w.handler.sendEmptyMessage(8);
		}
	}

}
