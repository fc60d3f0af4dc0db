package com.dalvono.link.util;

public interface CallBack {

    /**
     * 回调函数
     * 
     * @param state 状态
     * @param data 数据
     */
    public void onCallBack(long state, long data);
}
