/*
 * Runs on the looper it is given and passes each message's payload, with the owner's refreshId, to
 * the owner's refreshUI when one is set.
 */
package com.dalvono.link.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NativeRunnableHandler extends Handler {
	final NativeRunnable owner;

	NativeRunnableHandler(NativeRunnable owner, Looper loop) {
		super(loop);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.refreshUI != null) {
			owner.refreshUI.onRefresh(msg.obj, owner.refreshId);
		}
	}
}
