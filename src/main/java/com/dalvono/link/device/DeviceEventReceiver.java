/*
 * Maps the four control broadcasts that Device registers onto its browse calls. On
 * UPDATEMIRRORPORT it copies the new mirror port into every listed device.
 */
package com.dalvono.link.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收
 */
class DeviceEventReceiver extends BroadcastReceiver {

    final Device device;

    DeviceEventReceiver(Device device) {

        this.device = device;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // action is non-null here because the filter matches on action alone.
        if (action.equals(Const.DISCONNECTDEVICE)) {// 收到DisconnectDevice广播
            device.stopBrowse();
        } else if (action.equals(Const.SEARCHDEVICE)) {// 收到SearchDevice广播
            device.startBrowse();
        } else if (action.equals(Const.EXITBROWSE)) {// 收到ExitBrowse广播
            device.stopBrowse();
        } else if (action.equals(Const.UPDATEMIRRORPORT)) {// 获得镜像服务端口号
            // Falls back to 7100, the same as CastDevice's default, when the extra is absent.
            int mirrorport = intent.getIntExtra("mirrorport", 7100);// 更新设备列表中的镜像播放端口
            for (int i = 0; i < device.deviceList.size(); i++) {
                ((CastDevice) device.deviceList.get(i)).setMirrorPort(mirrorport);
            }
        }
    }
}
