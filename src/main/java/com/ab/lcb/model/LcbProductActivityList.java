/*
 * Bean with one title field, filled through its setter by the JSON parser.
 */
package com.ab.lcb.model;

/**
 * 产品参与的活动
 */
public class LcbProductActivityList {

	private String title;// 活动标题

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "LcbProductActivityList [title=" + title + "]";
	}
}
