/*
 * Keeps the member's id, phone number and email as private strings set without checks; getPhoneNum
 * returns null until setPhoneNum runs.
 */
package com.bellalin.data;

/**
 * The signed-in member as the login reply gives it.
 */
public class UserInfo {
	private String id;
	private String phoneNum;
	private String email;

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
