/*
 * Holds one weibo entry as text fields, plus a nested set of zhuanfa fields and the hasZhuanfa
 * flag. Every member except toString is a plain getter or setter. Nothing keeps hasZhuanfa in step
 * with the zhuanfa fields, so whoever fills the object has to set both.
 */
package com.bellalin.data;

import android.text.SpannableStringBuilder;

public class MyWeibo {
	private String weibo_id;
	private String weibo_icon_img;
	private String weibo_bmiddle_img;
	private String weibo_thumbnail_pic;
	private String weibo_name_text;
	private String weibo_create_time_text;
	private String weibo_content_text;
	private String weibo_source_text;
	private String activityId;
	private String weibo_zhuanfa_text;

	private String weibo_pinglun_text;
	/**
	 * Defaults to false until setHasZhuanfa is called.
	 */
	private boolean hasZhuanfa;

	private String zhuanfa_name_text;
	/**
	 * Stored and returned as the same mutable builder, so appending to or restyling the object a
	 * caller got from the getter changes this entry as well.
	 */
	private SpannableStringBuilder weibo_zhuanfa_content;
	/**
	 * This and weibo_zhuanfa_bmiddle_image start as "" rather than null, unlike the other strings.
	 * An unset check must therefore test isEmpty() for these two and null for the rest.
	 */
	private String weibo_zhuanfa_image = "";
	private String weibo_zhuanfa_bmiddle_image = "";
	private String zhuanfa_weibo_id;

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	public SpannableStringBuilder getWeibo_zhuanfa_content() {
		return weibo_zhuanfa_content;
	}

	/**
	 * Keeps the caller's builder itself; later edits the caller makes to it show up here.
	 */
	public void setWeibo_zhuanfa_content(SpannableStringBuilder style) {
		this.weibo_zhuanfa_content = style;
	}

	public String getWeibo_zhuanfa_image() {
		return weibo_zhuanfa_image;
	}

	/**
	 * Storing null here replaces the "" default, so a bare isEmpty() check on the getter's result
	 * would then throw.
	 */
	public void setWeibo_zhuanfa_image(String weibo_zhuanfa_image) {
		this.weibo_zhuanfa_image = weibo_zhuanfa_image;
	}
	

	public String getWeibo_icon_img() {
		return weibo_icon_img;
	}

	public void setWeibo_icon_img(String weibo_icon_img) {
		this.weibo_icon_img = weibo_icon_img;
	}

	public String getWeibo_name_text() {
		return weibo_name_text;
	}

	public void setWeibo_name_text(String weibo_name_text) {
		this.weibo_name_text = weibo_name_text;
	}

	public String getWeibo_content_text() {
		return weibo_content_text;
	}

	public void setWeibo_content_text(String weibo_content_text) {
		this.weibo_content_text = weibo_content_text;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getWeibo_zhuanfa_text() {
		return weibo_zhuanfa_text;
	}

	public void setWeibo_zhuanfa_text(String weibo_zhuanfa_text) {
		this.weibo_zhuanfa_text = weibo_zhuanfa_text;
	}

	public String getWeibo_pinglun_text() {
		return weibo_pinglun_text;
	}

	public void setWeibo_pinglun_text(String weibo_pinglun_text) {
		this.weibo_pinglun_text = weibo_pinglun_text;
	}

	public String getWeibo_create_time_text() {
		return weibo_create_time_text;
	}

	public void setWeibo_create_time_text(String weibo_create_time_text) {
		this.weibo_create_time_text = weibo_create_time_text;
	}

	public String getWeibo_source_text() {
		return weibo_source_text;
	}

	public void setWeibo_source_text(String weibo_source_text) {
		this.weibo_source_text = weibo_source_text;
	}

	public String getWeibo_bmiddle_img() {
		return weibo_bmiddle_img;
	}

	public void setWeibo_bmiddle_img(String weibo_bmiddle_img) {
		this.weibo_bmiddle_img = weibo_bmiddle_img;
	}

	public String getZhuanfa_weibo_id() {
		return zhuanfa_weibo_id;
	}

	public void setZhuanfa_weibo_id(String zhuanfa_weibo_id) {
		this.zhuanfa_weibo_id = zhuanfa_weibo_id;
	}

	public boolean isHasZhuanfa() {
		return hasZhuanfa;
	}

	public void setHasZhuanfa(boolean hasZhuanfa) {
		this.hasZhuanfa = hasZhuanfa;
	}

	public String getZhuanfa_name_text() {
		return zhuanfa_name_text;
	}

	public void setZhuanfa_name_text(String zhuanfa_name_text) {
		this.zhuanfa_name_text = zhuanfa_name_text;
	}

	public String getWeibo_thumbnail_pic() {
		return weibo_thumbnail_pic;
	}

	public void setWeibo_thumbnail_pic(String weibo_thumbnail_pic) {
		this.weibo_thumbnail_pic = weibo_thumbnail_pic;
	}

	public String getWeibo_zhuanfa_bmiddle_image() {
		return weibo_zhuanfa_bmiddle_image;
	}

	public void setWeibo_zhuanfa_bmiddle_image(String weibo_zhuanfa_bmiddle_image) {
		this.weibo_zhuanfa_bmiddle_image = weibo_zhuanfa_bmiddle_image;
	}

	@Override
	public String toString() {
		return "MyWeibo [weibo_id=" + weibo_id + ", weibo_icon_img="
				+ weibo_icon_img + ", weibo_bmiddle_img=" + weibo_bmiddle_img
				+ ", weibo_name_text=" + weibo_name_text
				+ ", weibo_create_time_text=" + weibo_create_time_text
				+ ", weibo_content_text=" + weibo_content_text
				+ ", weibo_source_text=" + weibo_source_text + ", activityId="
				+ activityId + ", weibo_zhuanfa_text=" + weibo_zhuanfa_text
				+ ", weibo_pinglun_text=" + weibo_pinglun_text
				+ ", weibo_zhuanfa_content=" + weibo_zhuanfa_content
				+ ", weibo_zhuanfa_image=" + weibo_zhuanfa_image
				+ "]";
	}

	
}
