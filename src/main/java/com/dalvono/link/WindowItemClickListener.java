/*
 * Handles taps on the device list. Tapping the selected row clears the selection and closes the
 * current link. Tapping another row closes any link, records that device and its IP, and starts
 * connecting. Either way the adapter gets the new selected index, or -1 for none.
 */
package com.dalvono.link;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvono.link.util.LogCat;

class WindowItemClickListener implements OnItemClickListener {
	final HpplayLinkWindow window;

	WindowItemClickListener(HpplayLinkWindow window) {
		this.window = window;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		LogCat.d("~~~~~~~~~~~~", "~~~~~~~~~~~~~~~" + window.selectedIndex);
		if (window.selectedIndex == i) {
			window.selectedIndex = -1;
			if (window.control != null) {
				window.control.closeHpplayLink();
			}
		} else {
			window.selectedIndex = i;
			if (window.control != null) {
				window.control.closeHpplayLink();
			}
			// The tapped position indexes the window's devices list directly, so that list must
			// stay in step with the rows the adapter shows.
			window.selectedDevice = window.devices.get(window.selectedIndex);
			window.selectedDeviceIp = window.selectedDevice.getDeviceIp();

			window.connectSelectedDevice();
		}
		window.deviceAdapter.setLastSelect(false);
		window.deviceAdapter.setSelectItem(window.selectedIndex);
	}
}
