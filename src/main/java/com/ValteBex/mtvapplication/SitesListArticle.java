/*
 * Holds three strings that are set and read through plain accessors with no checks; each field
 * stays null until its setter is called.
 */
package com.ValteBex.mtvapplication;

/**
 * One article: its title, description and picture address.
 */
public class SitesListArticle {
	private String title;
	private String description;
	private String mainPicUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMainPicUrl() {
		return mainPicUrl;
	}

	public void setMainPicUrl(String mainPicUrl) {
		this.mainPicUrl = mainPicUrl;
	}
}
