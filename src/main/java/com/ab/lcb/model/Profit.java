/*
 * Stores one dated row of figures in ten fields and has no explicit constructor, so values are set
 * one by one through the setters. Every field except id and updateDt is a String, and the class
 * neither parses nor checks any of them.
 */
package com.ab.lcb.model;

public class Profit {

	private String assetDate;
	private String createDt;
	private String createDtString;
	private int id;
	/**
	 * The rank and amount fields are text, so arithmetic on them needs parsing first, and text
	 * ordering puts "10" before "9".
	 */
	private String rankLast;
	private String rankTotal;
	private String totalAmt;
	/**
	 * updateDt is an int while createDt is a String, so the two dates are stored in different
	 * forms; an unset updateDt reads as 0.
	 */
	private int updateDt;
	private String updateDtString;
	private String vlastAmt;

	public String getAssetDate() {
		return assetDate;
	}

	public void setAssetDate(String assetDate) {
		this.assetDate = assetDate;
	}

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public String getCreateDtString() {
		return createDtString;
	}

	public void setCreateDtString(String createDtString) {
		this.createDtString = createDtString;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVlastAmt() {
		return vlastAmt;
	}

	public void setVlastAmt(String vlastAmt) {
		this.vlastAmt = vlastAmt;
	}

	public String getRankLast() {
		return rankLast;
	}

	public void setRankLast(String rankLast) {
		this.rankLast = rankLast;
	}

	public String getRankTotal() {
		return rankTotal;
	}

	public void setRankTotal(String rankTotal) {
		this.rankTotal = rankTotal;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public int getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(int updateDt) {
		this.updateDt = updateDt;
	}

	public String getUpdateDtString() {
		return updateDtString;
	}

	public void setUpdateDtString(String updateDtString) {
		this.updateDtString = updateDtString;
	}

	/**
	 * Prints vlastAmt right after id rather than in field declaration order, then the remaining
	 * fields in order; unset Strings appear as null.
	 */
	@Override
	public String toString() {
		return "Profit [assetDate=" + assetDate + ", createDt=" + createDt + ", createDtString=" + createDtString
				+ ", id=" + id + ", vlastAmt=" + vlastAmt + ", rankLast=" + rankLast + ", rankTotal=" + rankTotal
				+ ", totalAmt=" + totalAmt + ", updateDt=" + updateDt + ", updateDtString=" + updateDtString + "]";
	}

}
