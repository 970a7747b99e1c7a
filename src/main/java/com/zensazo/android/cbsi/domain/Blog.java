/*
 * Carries a blog's row id, name and directory as used by BlogDBManager, plus a sponsored flag.
 */
package com.zensazo.android.cbsi.domain;

public class Blog {
	private long blogDBId;
	private String blogName;
	private String blogDirectory;
	/**
	 * Defaults to false; BlogDBManager writes only name and directory, so this flag is not
	 * persisted.
	 */
	private boolean isSponsored = false;
	
	public void setBlogDBId(long id) {
		this.blogDBId = id;
	}
	
	public long getBlogDBId() {
		return this.blogDBId;
	}
	
	public void setBlogDirectory(String directory) {
		this.blogDirectory = directory;
	}
	
	public String getBlogDirectory() {
		return this.blogDirectory;
	}
	
	public void setBlogName(String name) {
		this.blogName = name;
	}
	
	public String getBlogName() {
		return this.blogName;
	}
	
	public void setIfSponsored(boolean value) {
		this.isSponsored = value;
	}
	
	public boolean getIfSponsored() {
		return this.isSponsored;
	}
	
}
