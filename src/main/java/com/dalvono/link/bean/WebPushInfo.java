/*
 * Holds the settings of a text push: id, type, name, user, padding, colours, content, text size,
 * delay and alpha, as plain fields with getters and setters.
 */
package com.dalvono.link.bean;

public class WebPushInfo {
	
	private String webPushId;
	
	private int type;
	
	private String name;
	
	private String userId;
	
	private int padding;
	
	/**
	 * The colours are kept as Strings and are never parsed here, so any format is accepted.
	 */
	private String borderColor;
	
	private String fontColor;
	
	private String underlineColor;
	
	private String shadowColor;
	
	private String content;
	
	private int textSize;
	
	/**
	 * A long, unlike the other numeric fields; it reads 0 until set.
	 */
	private long delayTime;
	
	/**
	 * alpha is the only field with a non-zero default, 255; every other int reads 0 and every
	 * String reads null until set.
	 */
	private int alpha = 255;

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * Getter names vary in case (getUserid, getBordercolor, getWebpushid, getDelaytime and
	 * getTextsize, but getFontColor), so code that finds bean properties by getter name sees those
	 * spellings.
	 */
	public String getUserid() {
		return userId;
	}

	public void setUserid(String userId) {
		this.userId = userId;
	}

	public String getBordercolor() {
		return borderColor;
	}

	public void setBordercolor(String borderColor) {
		this.borderColor = borderColor;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWebpushid() {
		return webPushId;
	}

	public void setWebpushid(String webpushid) {
		this.webPushId = webpushid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getUnderlineColor() {
		return underlineColor;
	}

	public void setUnderlineColor(String underlineColor) {
		this.underlineColor = underlineColor;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDelaytime() {
		return delayTime;
	}

	public void setDelaytime(long delaytime) {
		this.delayTime = delaytime;
	}

	public int getTextsize() {
		return textSize;
	}

	public void setTextsize(int textsize) {
		this.textSize = textsize;
	}

	
	
	

}
