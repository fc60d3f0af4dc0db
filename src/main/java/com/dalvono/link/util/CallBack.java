package com.dalvono.link.util;

public interface CallBack {

    /**
     * 回调函数
     * 
     * @param current bytes so far
     * @param total content length
     */
    public void onCallBack(long current, long total);
}
