package com.dalvono.link.util;

public interface ReversedCallBack {
	
	/**
	 * 反向回调函数
	 * @param data 数据
	 */
	public void onReversedCallBack(Object data);
}
