/*
 * Plain holder for three int values and one point value, with getters, setters and a one-line
 * toString. point is an Integer, so unlike the int fields, which default to 0, it is null until
 * set and prints as null.
 */
package com.ab.lcb.model;

public class ZanData {
	
	private int currentData;
	private int currentHp;
	private int maxData;
	private Integer point;
	
	
	public int getCurrentData() {
		return currentData;
	}
	public void setCurrentData(int currentData) {
		this.currentData = currentData;
	}
	public int getCurrentHp() {
		return currentHp;
	}
	public void setCurrentHp(int currentHp) {
		this.currentHp = currentHp;
	}
	public int getMaxData() {
		return maxData;
	}
	public void setMaxData(int maxData) {
		this.maxData = maxData;
	}
	public Integer getPoint() {
		return point;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
	
	@Override
	public String toString() {
		return "ZanData [currentData=" + currentData + ", currentHp="
				+ currentHp + ", maxData=" + maxData + ", point=" + point + "]";
	}
	
	
	
	
}
