/*
 * Groups a list of PointProduct, a list of PointTimeProduct and two String fields into one
 * container that is passed around whole. The all-arguments constructor and the setters store the
 * given references directly, so later changes the caller makes to those lists show through the
 * getters.
 */
package com.ab.lcb.model;

import java.util.List;

public class PointProductListData {

	/**
	 * Both lists stay null when the no-arg constructor is used, so code that iterates them must
	 * check for null first.
	 */
	private List<PointProduct> pointProductList;
	private List<PointTimeProduct> pointTimeList;
	/**
	 * Both of these are single Strings, not collections, and nothing here parses any structure
	 * inside them.
	 */
	private String rechargeList;
	private String takeMoneyList;

	public PointProductListData() {
	}

	public PointProductListData(List<PointProduct> pointProductList, List<PointTimeProduct> pointTimeList,
			String rechargeList, String takeMoneyList) {
		super();
		this.pointProductList = pointProductList;
		this.pointTimeList = pointTimeList;
		this.rechargeList = rechargeList;
		this.takeMoneyList = takeMoneyList;
	}

	/**
	 * Delegates to each List's toString, which prints every element through its own toString; for
	 * a PointProduct that is the full field dump.
	 */
	@Override
	public String toString() {
		return "PointProductListData [pointProductList=" + pointProductList + ", pointTimeList=" + pointTimeList
				+ ", rechargeList=" + rechargeList + ", takeMoneyList=" + takeMoneyList + "]";
	}

	public List<PointProduct> getPointProductList() {
		return pointProductList;
	}

	public void setPointProductList(List<PointProduct> pointProductList) {
		this.pointProductList = pointProductList;
	}

	public List<PointTimeProduct> getPointTimeList() {
		return pointTimeList;
	}

	public void setPointTimeList(List<PointTimeProduct> pointTimeList) {
		this.pointTimeList = pointTimeList;
	}

	public String getRechargeList() {
		return rechargeList;
	}

	public void setRechargeList(String rechargeList) {
		this.rechargeList = rechargeList;
	}

	public String getTakeMoneyList() {
		return takeMoneyList;
	}

	public void setTakeMoneyList(String takeMoneyList) {
		this.takeMoneyList = takeMoneyList;
	}

}
