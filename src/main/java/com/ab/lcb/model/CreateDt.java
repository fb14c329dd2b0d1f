/*
 * Plain holder that the JSON parser fills through setTime; no conversion or formatting happens
 * here.
 */
package com.ab.lcb.model;

/**
 * 创建日期(服务端返回的日期对象，只保留毫秒数)。The models carry the
 * date's text in a separate ...String field.
 */
public class CreateDt {

	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
