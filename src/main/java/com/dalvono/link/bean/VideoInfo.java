/*
 * Holds playback details such as category, session ID, state, duration, position, reason, volume
 * and package name as plain fields with getters and setters and no logic.
 */
package com.dalvono.link.bean;

public class VideoInfo {
	private String category;
	private int sessionID;
	private String state;
	/**
	 * duration, position, sessionID and both volume fields are ints that read 0 until set, so 0
	 * can't be told apart from never set.
	 */
	private int duration;
	private String vdlist;
	private String vdnumber;
	private int position;
	private String reason;
	private int currentVolume;
	private int volumeMax;
	private String packageName;

	/**
	 * The accessors for currentVolume, volumeMax and packageName use an all-lowercase tail, so
	 * code that finds bean properties by getter name sees currentvolume, volumemax and
	 * packagename.
	 */
	public int getCurrentvolume() {
		return currentVolume;
	}

	public void setCurrentvolume(int currentVolume) {
		this.currentVolume = currentVolume;
	}

	public int getVolumemax() {
		return volumeMax;
	}

	public void setVolumemax(int volumeMax) {
		this.volumeMax = volumeMax;
	}

	public String getPackagename() {
		return packageName;
	}

	public void setPackagename(String packageName) {
		this.packageName = packageName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getSessionID() {
		return sessionID;
	}

	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getVdlist() {
		return vdlist;
	}

	public void setVdlist(String vdlist) {
		this.vdlist = vdlist;
	}

	public String getVdnumber() {
		return vdnumber;
	}

	public void setVdnumber(String vdnumber) {
		this.vdnumber = vdnumber;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
