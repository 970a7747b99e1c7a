/*
 * Plain data holder that SpecialArticlesHandler fills while it reads an article list. Each setter
 * stores its argument unchanged and each getter returns it, with no checks and no copies.
 */
package com.zensazo.android.cbsi.domain;

/**
 * One article as parsed from an article list response. blogName starts empty, because the reader
 * shows it as a title and checks it with isEmpty().
 */
public class Article {
	private String id;
	private String title;
	private String summary;
	private String content;
	private String imageLink;
	private String publishTime;
	private String blogName = "";
	private String link;
	/**
	 * Every field except blogName stays null until its setter runs, so an article whose entry had
	 * no title key returns null from getTitle. The parser sets authorName as first and last name
	 * joined by one space, so it can be just " ".
	 */
	private String authorName;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setImageLink(String link) {
		this.imageLink = link;
	}

	public String getImageLink() {
		return this.imageLink;
	}

	public void setPublishTime(String time) {
		this.publishTime = time;
	}

	public String getPublishTime() {
		return this.publishTime;
	}

	/**
	 * The parser calls this only when blog_title is present and not null; otherwise the empty
	 * default stays.
	 */
	public void setBlogName(String name) {
		this.blogName = name;
	}

	public String getBlogName() {
		return this.blogName;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return this.link;
	}

	public void setAuthorName(String name) {
		this.authorName = name;
	}

	public String getAuthorName() {
		return this.authorName;
	}
}
