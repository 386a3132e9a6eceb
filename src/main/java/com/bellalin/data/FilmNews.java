/*
 * Holds the text fields of one film news item as plain strings. Its setters fill it one field at a
 * time with no checks, so any value that is never set stays null.
 */
package com.bellalin.data;

/**
 * One news item of a film (ParseSoapObj.getFilmNewsList).
 */
public class FilmNews {
	String filmNewsTitle;
	String filmNewsDescription;
	String filmName;
	String id;
	String createTime;

	public void setFilmNewsTitle(String filmNewsTitle) {
		this.filmNewsTitle = filmNewsTitle;
	}

	public void setFilmNewsDescription(String filmNewsDescription) {
		this.filmNewsDescription = filmNewsDescription;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
