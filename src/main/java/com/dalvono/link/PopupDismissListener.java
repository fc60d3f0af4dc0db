/*
 * Clears the window's popup and its view when the popup closes, so the next showFullDialog call
 * builds them again.
 */
package com.dalvono.link;

import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener implements OnDismissListener {
	final HpplayLinkWindow window;

	PopupDismissListener(HpplayLinkWindow window) {
		this.window = window;
	}

	public void onDismiss() {
		window.fullPopupWindow = null;
		window.fullDialogView = null;
	}
}
