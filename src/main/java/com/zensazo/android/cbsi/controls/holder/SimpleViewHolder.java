/*
 * Plain holder that stores three view references (a LinearLayout, a TextView and an ImageView)
 * through matching setters and getters, with no other logic.
 */
package com.zensazo.android.cbsi.controls.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleViewHolder {
	
	/**
	 * Each field is null until its setter runs, and its getter returns it exactly as stored.
	 */
	private LinearLayout simpleSponsoredLayout;
	private TextView simpleTitleText;
	private ImageView simpleArrowImageView;
	
	public void setSimpleSponsoredLayout(LinearLayout linearLayout) {
		this.simpleSponsoredLayout = linearLayout;
	}
	
	public LinearLayout getSimpleSponsoredLayout() {
		return this.simpleSponsoredLayout;
	}
	
	public void setSimpleTitleText(TextView textView) {
		this.simpleTitleText = textView;
	}
	
	public TextView getSimpleTitleText() {
		return this.simpleTitleText;
	}
	
	public void setSimpleArrowImageView(ImageView imageView) {
		this.simpleArrowImageView = imageView;
	}
	
	public ImageView getSimpleArrowImageView() {
		return this.simpleArrowImageView;
	}
}
