/*
 * Bean for one entry of the points-by-time list: a name in note1, the date already as text, and
 * the points as a double, each filled by its setter.
 */
package com.ab.lcb.model;

/**
 * 按时间的积分明细条目
 */
public class PointTimeProduct {

	private String note1;// 名称
	private String createDtString;// 日期
	private double bonusAmt;// 积分

	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public String getCreateDtString() {
		return createDtString;
	}

	public void setCreateDtString(String createDtString) {
		this.createDtString = createDtString;
	}

	public double getBonusAmt() {
		return bonusAmt;
	}

	public void setBonusAmt(double bonusAmt) {
		this.bonusAmt = bonusAmt;
	}

	@Override
	public String toString() {
		return "PointTimeProduct [note1=" + note1 + ", createDtString=" + createDtString
				+ ", bonusAmt=" + bonusAmt + "]";
	}
}
