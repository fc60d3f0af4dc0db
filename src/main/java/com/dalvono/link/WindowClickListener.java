/*
 * Sends every click on its view to the window's openOrDownloadTvApp.
 */
package com.dalvono.link;

import android.view.View;

class WindowClickListener implements View.OnClickListener{
	final HpplayLinkWindow w;
	WindowClickListener(HpplayLinkWindow w){
		this.w = w;
	}
	public void onClick(View v) {
		w.openOrDownloadTvApp();
	}
}
