/*
 * Holder for one film comment. Only content, score, phone and time have getters, so those are the
 * values callers can read back; all fields stay null until set.
 */
package com.bellalin.data;

/**
 * One comment on a film (ParseSoapObj.getCommentList); phone is already masked, time is the ISO
 * update time.
 */
public class Comment {
	String title;
	String content;
	/**
	 * Kept as text exactly as received; parse it before doing any arithmetic.
	 */
	String score;
	String id;
	String userId;
	String phone;
	String time;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}
