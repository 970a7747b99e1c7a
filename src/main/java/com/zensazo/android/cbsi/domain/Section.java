package com.zensazo.android.cbsi.domain;

/**
 * One entry of the Sections tab, read from the app's resources. sectionKey is what its listing
 * asks the server for.
 */
public class Section {
	private String sectionName;
	private String sectionInfo;
	private int sectionIconId;
	private String sectionKey;

	public Section(String name, String info, int iconId, String key) {
		this.sectionName = name;
		this.sectionInfo = info;
		this.sectionIconId = iconId;
		this.sectionKey = key;
	}

	public String getSectionName() {
		return this.sectionName;
	}

	public String getSectionInfo() {
		return this.sectionInfo;
	}

	public int getSectionIconId() {
		return this.sectionIconId;
	}

	public String getSectionKey() {
		return this.sectionKey;
	}
}
