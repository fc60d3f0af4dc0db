/*
 * Takes the boolean result of a play request and broadcasts it as the play_state extra. It then
 * posts message 8 for the success dialog, or posts message 3 and clears the window's selected
 * index.
 */
package com.dalvono.link;

import android.content.Intent;

import com.dalvono.link.device.Const;
import com.dalvono.link.net.RefreshUIInterface;

class PlayStateCallback implements RefreshUIInterface{
	final WindowHandler h;
	PlayStateCallback(WindowHandler h){
		this.h = h;
	}
	public void onRefresh(Object datas, int refreshtype) {
		// datas must be a Boolean; a null value fails on unboxing before anything is broadcast.
		boolean play = (Boolean)datas;
		try{
			Intent sendIntent=new Intent(Const.LINK_PLAY_STATE);
			sendIntent.putExtra("play_state",play);
			h.w.activity.sendBroadcast(sendIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(play){
			h.w.handler.sendEmptyMessage(8);
		}else{
			h.w.handler.sendEmptyMessage(3);
			h.w.selectedIndex = -1;
		}
	}
	
}
