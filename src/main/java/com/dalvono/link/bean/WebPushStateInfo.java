/*
 * Pairs an int type with an org.json JSONArray of data, with plain getters and setters.
 */
package com.dalvono.link.bean;

import org.json.JSONArray;

public class WebPushStateInfo {
	
	
	private int type;
	
	private JSONArray data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the stored array reference itself, so changes made through it also change this
	 * object's data.
	 */
	public JSONArray getData() {
		return data;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	

}
