/*
 * Dispatches the window's integer messages on the given looper. Negative codes close the window in
 * steps, 0 reloads the device list and restores the selection, 1 updates download progress, and 7
 * binds the selected device and plays the video URL. The remaining codes open full dialogs whose
 * numbers do not always match the message code.
 */
package com.dalvono.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mtjstatsdk.StatSDKService;
import com.dalvono.link.device.CastDevice;

class WindowHandler extends Handler{
	final HpplayLinkWindow w;
	WindowHandler(HpplayLinkWindow w,Looper looper){
		super(looper);
		this.w = w;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -3:
			w.stopAirPlay();
			break;
		case -2:
			if(w.fullPopupWindow!=null){
				w.fullPopupWindow.dismiss();
			}
			// Message -2 dismisses the popup, then calls stopAirPlay through message -3 after 2000
			// ms.
			w.handler.sendEmptyMessageDelayed(-3, 2000);
			break;
		case -1:
			w.showFullDialog(-1);
			break;

		case 0:
			w.devices.clear();
			w.devices.addAll(w.device.getDeviceList());
			// The search statistics event is sent only once, on the first non-empty list, since
			// searchEventPending is cleared here.
			if(w.device.getDeviceList().size() >0 && w.searchEventPending){
				w.searchEventPending = false;
				StatSDKService.onEvent(w.activity.getApplicationContext(), "searchDevice", "searchDevice", 1,
						"904fdc8f03");
			}
			w. refreshDeviceList();
			CastDevice controlDevice = HpplayLinkControl.getInstance().getCastDevice();
			int controlIndex = -1;
			for (int i = 0; i < w.devices.size(); i++) {
				CastDevice device = w.devices.get(i);
				// Any device that is not at the selected IP on an APK channel resets selectedIndex
				// to -1. A matching APK device becomes selectedDevice and posts 7 to start
				// playback.
				if (device.getChannel()!= null && device.getDeviceIp().equals(w.selectedDeviceIp)) {	
					if(device.getChannel().contains("APK")){
						w.selectedDevice = device;
						w.handler.sendEmptyMessage(7);
					}else{
						w.selectedIndex = -1;
					}
				}else{
					w.selectedIndex = -1;
				}
				if(controlDevice != null){
					if(device.getDeviceIp().equals(controlDevice.getDeviceIp())){
						controlIndex = i;
						w.deviceAdapter.setLastSelect(true);
						w.deviceAdapter.setSelectItem(controlIndex);
					}
				}
			}
			// The later entries' resets do not undo the cast device's selection.
			if(controlIndex != -1){
				w.selectedIndex = controlIndex;
			}
			break;
		case 1:
			// Once current reaches total, the APK is installed instead of updating progress.
			if(w.downloadCurrent  >= w.downloadTotal){
				w.installApk();
			}else{
				// Percent is current divided by one hundredth of total: total 5,000,000 and
				// current 1,250,000 give 50,000, then 25.
				int i = (int)(w.downloadTotal/100);
				int sum = (int)(w.downloadCurrent / i);
				w.downloadProgress.setProgress(sum);
			}
			break;

		case 2:
			w.refreshDeviceList();
			break;

		case 3:
			w.showFullDialog(3);
			break;

		case 4:
			w.showFullDialog(4);
			break;

		case 5:
			w.showFullDialog(5);
			break;

		case 6:
			w.showFullDialog(1);
			break;
		case 7:
			HpplayLinkControl.getInstance().setCastDevice(w.activity, w.selectedDevice);
			w.control.setPlayVideo(new PlayStateCallback(this), 0, w.videoUrl);
			break;
		case 8:
			w.showFullDialog(6);
			break;
		case 9:
			w.showFullDialog(2);
			break;
		default:
			break;
		}
	}
}
