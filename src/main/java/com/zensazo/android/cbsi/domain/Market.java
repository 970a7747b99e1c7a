/*
 * Holds one market's quote figures as set by its caller, with no parsing or checks. Most values,
 * including price, open, high, low, volume and previous close, are kept as strings exactly as
 * given, while change and percentChange are doubles.
 */
package com.zensazo.android.cbsi.domain;

public class Market {
	
	private String marketName;
	private String updateTime;
	private String currentPrice;
	/**
	 * Primitive doubles default to 0.0, so an unset change cannot be told apart from a real zero
	 * change.
	 */
	private double change;
	private double percentChange;

	/**
	 * These strings are null until set and the getters return them unchanged, so any formatting or
	 * number conversion happens in callers.
	 */
	private String todayOpen;
	private String todayHigh;
	private String todayLow;
	private String volume;
	/**
	 * weeksHigh and weeksLow sit beside the today values, and the class does not compare low
	 * against high.
	 */
	private String weeksHigh;
	private String weeksLow;
	private String prevClose;

	public void setMarketName(String name) {
		this.marketName = name;
	}
	
	public String getMarketName() {
		return this.marketName;
	}
	
	public void setUpdateTime(String time) {
		this.updateTime = time;
	}
	
	public String getUpdateTime() {
		return this.updateTime;
	}
	
	public void setCurrentPrice(String price) {
		this.currentPrice = price;
	}
	
	public String getCurrentPrice() {
		return this.currentPrice;
	}
	
	public void setChange(double change) {
		this.change = change;
	}
	
	public double getChange() {
		return this.change;
	}
	
	public void setPercentChange(double change) {
		this.percentChange = change;
	}
	
	public double getPercentChange() {
		return this.percentChange;
	}
	
	public void setVolume(String volume) {
		this.volume	= volume;
	}

	public String getVolume() {
		return this.volume;
	}
	
	public void setTodayOpen(String open) {
		this.todayOpen = open;
	}
	
	public String getTodayOpen() {
		return this.todayOpen;
	}
	
	public void setTodayHigh(String high) {
		this.todayHigh = high;
	}
	
	public String getTodayHigh() {
		return this.todayHigh;
	}
	
	public void setTodayLow(String low) {
		this.todayLow= low;
	}
	
	public String getTodayLow() {
		return this.todayLow;
	}
	
	public void setWeeksHigh(String weeksHigh) {
		this.weeksHigh = weeksHigh;
	}
	
	public String getWeeksHigh() {
		return this.weeksHigh;
	}
	
	public void setWeeksLow(String weeksLow) {
		this.weeksLow= weeksLow;
	}
	
	public String getWeeksLow() {
		return this.weeksLow;
	}
	
	public void setPrevClose(String value) {
		this.prevClose = value;
	}
	
	public String getPrevClose() {
		return this.prevClose;
	}
	
}
