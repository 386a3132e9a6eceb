/*
 * Carries one film's listing and detail fields as plain strings, filled one setter at a time.
 * Nothing is parsed, validated or defaulted, so every field that is not set stays null.
 * Numeric-looking values such as score, hotIndex and lengthOfFilm keep their exact text, and a
 * caller that sorts or shows them as numbers must convert them itself.
 */
package com.bellalin.data;

/**
 * One film of the hot-film and new-film lists (ParseSoapObj.getHotFilmList). filmImg, hotIndex and
 * id stay null when the reply leaves them out.
 */
public class HotFilm {
	String filmName;
	String description;
	/**
	 * Kept as text, so "8.5" stays the string "8.5"; comparing two scores as strings puts "10"
	 * before "9".
	 */
	String score;
	String director;
	String hotIndex;
	String filmImg;
	String lengthOfFilm;
	String starring;
	/**
	 * showTime and showTimeLayout are separate fields with separate setters; setting one leaves
	 * the other untouched, and only showTimeLayout can be read back from outside the package.
	 */
	String showTime;
	String showTimeLayout;
	String detailedDescription;
	String otherName;
	String id;
	String typeName;
	String shopName;

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getDirector() {
		return director;
	}

	public void setHotIndex(String hotIndex) {
		this.hotIndex = hotIndex;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public String getFilmImg() {
		return filmImg;
	}

	public void setLengthOfFilm(String lengthOfFilm) {
		this.lengthOfFilm = lengthOfFilm;
	}

	public String getLengthOfFilm() {
		return lengthOfFilm;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public String getStarring() {
		return starring;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setShowTimeLayout(String showTimeLayout) {
		this.showTimeLayout = showTimeLayout;
	}

	public String getShowTimeLayout() {
		return showTimeLayout;
	}

	public void setDetailedDescription(String detailedDescription) {
		this.detailedDescription = detailedDescription;
	}

	public String getDetailedDescription() {
		return detailedDescription;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopName() {
		return shopName;
	}
}
