/*
 * Posts message 2, which redraws the device list, when the window still has no devices.
 */
package com.dalvono.link;

class EmptyQueueCheckTask implements Runnable{
	final HpplayLinkWindow w;
	EmptyQueueCheckTask(HpplayLinkWindow w){
		this.w = w;
	}
	public void run() {
		if(w.devices.size()==0){
			w.handler.sendEmptyMessage(2);//没有设备
		}
	}
	
}
