/*
 * Closes the reverse casting session, installs a new ReversedCallBack on the
 * HpplayLinkReversedControl, and then reinitialises its socket in the background.
 */
package com.dalvono.link;

import com.dalvono.link.net.NativeRunnable;
import com.dalvono.link.net.RefreshUIInterface;
import com.dalvono.link.util.ReversedCallBack;

// 关闭反向投屏，设置新回调后重新初始化
class ReversedCallbackTask extends NativeRunnable {

	final HpplayLinkReversedControl control;
	private final ReversedCallBack callback;

	ReversedCallbackTask(HpplayLinkReversedControl control, RefreshUIInterface refreshUIInfo, int refreshUIId, ReversedCallBack callback) {
		super(refreshUIInfo, refreshUIId);
		this.control = control;
		this.callback = callback;
		startTask();
	}

	/**
	 * 耗时任务代码块，请不要写和UI相关逻辑
	 */
	@Override
	public Object doInBackground() {
			control.colseLeReversed();
			// The callback is swapped after the close and before state and initSocket() are set up
			// again; a null callback is stored as is, and the task returns null.
			control.callBack = callback;
			control.state = 1;
			control.initSocket();
		return null;
	}
}
