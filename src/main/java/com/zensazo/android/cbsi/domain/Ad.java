/*
 * Holds an ad's link path, image path and a Bitmap, each set and read on its own; setting
 * adImgPath does not change adImg or the reverse.
 */
package com.zensazo.android.cbsi.domain;

import android.graphics.Bitmap;

public class Ad {
	private Bitmap adImg;
	private String adHrefPath;
	private String adImgPath;
	
	public void setAdHrefPath(String path) {
		this.adHrefPath = path;
	}
	
	public String getAdHrefPath() {
		return this.adHrefPath;
	}
	
	public void setAdImgPath(String path) {
		this.adImgPath = path;
	}
	
	public String getAdImgPath() {
		return this.adImgPath;
	}
	
	public void setAdImg(Bitmap img) {
		this.adImg = img;
	}
	
	public Bitmap getAdImg() {
		return this.adImg;
	}
	
}
