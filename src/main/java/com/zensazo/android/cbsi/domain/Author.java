/*
 * Carries an author's name and database row id; the id is 0 until set, and AuthorDBManager.update
 * matches rows by it.
 */
package com.zensazo.android.cbsi.domain;

public class Author {
	private long authorDBId;
	private String authorName;
	
	public void setAuthorDBId(long id) {
		this.authorDBId = id;
	}
	
	public long getAuthorDBId() {
		return this.authorDBId;
	}
	
	public void setAuthorName(String name) {
		this.authorName = name;
	}
	
	public String getAuthorName() {
		return this.authorName;
	}
	
}
