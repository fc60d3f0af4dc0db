/*
 * Self-starting background task that asks the helper singleton to run setDwonTV with the control's
 * context and cast device. It returns null, so it carries no result.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.HpplayLinkUtil;

class SetDwonTvRunnable extends NativeRunnable {
	final HpplayLinkControl control;

	SetDwonTvRunnable(HpplayLinkControl control,
			RefreshUIInterface refreshUIInterface, int id) {
		super(refreshUIInterface, id);
		this.control = control;
		startTask();
	}

	@Override
	public Object doInBackground() {
		HpplayLinkUtil.getInstance(control.context).setDwonTV(control.context,
				control.castDevice);
		return null;
	}
}
