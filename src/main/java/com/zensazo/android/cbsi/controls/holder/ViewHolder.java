/*
 * Plain holder for seven view references: two LinearLayouts, three TextViews and two ImageViews,
 * each with one setter and one getter. It only stores and returns them, so callers decide which
 * views fill each slot and when.
 */
package com.zensazo.android.cbsi.controls.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	
	/**
	 * Layouts for the article entry and the show-more entry; each is null until set.
	 */
	private LinearLayout articleListItemLayout;
	private LinearLayout showMoreItemLayout;
	
	/**
	 * The text views, including infoText, which has no paired layout or arrow field.
	 */
	private TextView articleTitleText;
	private TextView showMoreTitleText;
	private TextView infoText;
	
	/**
	 * Arrow images, split the same way as the layouts, with one per entry kind.
	 */
	private ImageView articleArrowImageView;
	private ImageView showMoreArrowImageView;
	
	public void setArticleListItemLayout(LinearLayout linearLayout) {
		this.articleListItemLayout = linearLayout;
	}
	
	public LinearLayout getArticleListItemLayout() {
		return this.articleListItemLayout;
	}
	
	public void setShowMoreItemLayout(LinearLayout linearLayout) {
		this.showMoreItemLayout = linearLayout;
	}
	
	public LinearLayout getShowMoreItemLayout() {
		return this.showMoreItemLayout;
	}
	
	public void setArticleTitleText(TextView textView) {
		this.articleTitleText = textView;
	}
	
	public TextView getArticleTitleText() {
		return this.articleTitleText;
	}
	
	public void setShowMoreTitleText(TextView textView) {
		this.showMoreTitleText = textView;
	}
	
	public TextView getShowMoreTitleText() {
		return this.showMoreTitleText;
	}
	
	public void setInfoText(TextView textView) {
		this.infoText = textView;
	}
	
	public TextView getInfoText() {
		return this.infoText;
	}
	
	public void setArticleArrowImageView(ImageView imageView) {
		this.articleArrowImageView = imageView;
	}
	
	public ImageView getArticleArrowImageView() {
		return this.articleArrowImageView;
	}
	
	public void setShowMoreArrowImageView(ImageView imageView) {
		this.showMoreArrowImageView= imageView;
	}
	
	public ImageView getShowMoreArrowImageView() {
		return this.showMoreArrowImageView;
	}
	
}
