/*
 * Holds a quote for one listed company: its full and short names, exchange and ticker symbol, the
 * same price fields as Market, plus previous volume and shares outstanding. Every field is set and
 * read on its own, with no validation or derived values. Ticker does not extend Market, so code
 * that handles both has to read each class separately.
 */
package com.zensazo.android.cbsi.domain;

public class Ticker {
	
	/**
	 * Identity fields; nothing links shortCompanyName to companyName, so either can be null while
	 * the other is set.
	 */
	private String companyName;
	private String shortCompanyName;
	private String exchangeName;
	private String tickerSymbol;
	private String updateTime;
	private String currentPrice;
	/**
	 * The only numeric fields: as primitives they start at 0.0, while every String field starts as
	 * null until its setter runs.
	 */
	private double change;
	private double percentChange;

	private String todayOpen;
	private String todayHigh;
	private String todayLow;
	private String volume;
	private String weeksHigh;
	private String weeksLow;
	private String prevClose;
	/**
	 * prevVolume and shareOutstanding exist only here, not in Market; like volume they are
	 * strings, kept exactly as the caller passes them.
	 */
	private String prevVolume;
	private String shareOutstanding;

	public void setCompanyName(String name) {
		this.companyName = name;
	}
	
	public String getCompanyName() {
		return this.companyName;
	}
	
	public void setShortCompanyName(String name) {
		this.shortCompanyName = name;
	}
	
	public String getShortCompanyName() {
		return this.shortCompanyName;
	}
	
	public void setExchangeName(String name) {
		this.exchangeName = name;
	}
	
	public String getExchangeName() {
		return this.exchangeName;
	}
	
	public void setTickerSymbol(String name) {
		this.tickerSymbol = name;
	}
	
	public String getTickerSymbol() {
		return this.tickerSymbol;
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
	
	public void setPrevVolume(String value) {
		this.prevVolume = value;
	}
	
	public String getPrevVolume() {
		return this.prevVolume;
	}
	
	public void setShareOutstanding(String value) {
		this.shareOutstanding = value;
	}
	
	public String getShareOutstanding() {
		return this.shareOutstanding;
	}
}
