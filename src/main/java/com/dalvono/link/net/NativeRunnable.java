package com.dalvono.link.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class NativeRunnable implements Runnable {
    int refreshId;
    RefreshUIInterface refreshUI;
    private Handler handler;

    public abstract Object doInBackground();

    public NativeRunnable(RefreshUIInterface ui, int refreshId) {
        this.refreshId = refreshId;
        this.refreshUI = ui;
    }

    /**
     * Each subclass calls this last in its constructor, so that its own fields are set before
     * doInBackground runs on the pool.
     */
    protected final void startTask() {
        handler = new NativeRunnableHandler(this, Looper.getMainLooper());
        ThreadPoolManager.executeThread(this);
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = doInBackground();
        handler.sendMessage(msg);
    }

}
