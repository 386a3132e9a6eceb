/*
 * Holds the two image names of one poster plus its film name, id and type, all as strings set
 * without checks. Only the original and thumbnail names have getters, so the other fields are
 * reached only from inside com.bellalin.data.
 */
package com.bellalin.data;

/**
 * The image names of one film poster (ParseSoapObj.getFilmPosterNameList).
 */
public class FilmPosterName {
	String originalImgName;
	String thumbImgName;
	String filmName;
	String id;
	String type;

	public void setOriginalImgName(String originalImgName) {
		this.originalImgName = originalImgName;
	}

	public String getOriginalImgName() {
		return originalImgName;
	}

	public void setThumbImgName(String thumbImgName) {
		this.thumbImgName = thumbImgName;
	}

	public String getThumbImgName() {
		return thumbImgName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
