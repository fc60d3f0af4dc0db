/*
 * Ends the reverse casting session on the given HpplayLinkReversedControl and then reinitialises
 * its socket, all inside doInBackground.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;

// 关闭反向投屏后重新初始化
class CloseReversedTask extends NativeRunnable {

	final HpplayLinkReversedControl control;

	CloseReversedTask(HpplayLinkReversedControl control, RefreshUIInterface refreshUIInfo, int refreshUIId) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
			control.colseLeReversed();
			// state is set to 1 after the close and before initSocket(); the task returns null, so
			// callers get no success flag.
			control.state = 1;
			control.initSocket();
		return null;
	}
}
