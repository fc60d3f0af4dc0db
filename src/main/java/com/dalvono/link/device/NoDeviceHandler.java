/*
 * Handles the delayed message that Device.init posts on the main looper. It broadcasts
 * SEARCH_NOT_DEVICE when discovery has found nothing.
 */
package com.dalvono.link.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvono.link.util.LogCat;
import com.dalvono.link.util.Util;

/**
 * 设备查找超时，广播通知
 * 
 * 
 */
class NoDeviceHandler extends Handler {

	final Device device;

	NoDeviceHandler(Device device, Looper looper) {
		super(looper);
		this.device = device;
	}

	public void handleMessage(Message msg) {
		// Both checks are needed because hasDevices stays true after a new browse clears the list.
		if (device.deviceList.size() == 0 && device.hasDevices == false) {
			LogCat.d(device.TAG, "~~~~~~~~~~~SEARCH_NOT_DEVICE~~~~~~~~~~~~~~");
			Util.sendBroadCastEvent(Const.SEARCH_NOT_DEVICE);
		}
	}
}
