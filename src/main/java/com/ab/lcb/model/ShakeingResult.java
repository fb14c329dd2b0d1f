/*
 * Mutable bean that combines counts, paging and sort fields with the five extra product fields
 * marked below. It can be built in one step through the seventeen-argument constructor, whose
 * parameters follow field declaration order, or built empty and filled by setters. No method
 * checks or links values.
 */
package com.ab.lcb.model;

import java.util.List;

public class ShakeingResult {
	
	/**
	 * cntInit is long while cntUsed is int. remainYyyCnt is stored on its own and is never
	 * computed from these two.
	 */
	private long cntInit;
	private int cntUsed;
	private String filters;
	/**
	 * A real boolean here, read through isGameOn(), whereas ShakeStartInfo keeps its isGameOn
	 * value as a String.
	 */
	private boolean gameOn;
	private int id;
	private int pageNumber;
	private int pageSize;
	private int pct;
	private String ptDate;
	private int remainYyyCnt;
	private String sortColumns;
	/**
	 * Raw List with no element type, so additions are unchecked and readers must cast; unlike the
	 * lists in Result, it starts as null, not empty.
	 */
	private List sortInfos;
	
	/****多余字段***/
	private String productName;//产品名称
	private long bonusAmt;//中奖金额
	private String yt;//产品收益率
	private String validDate;//产品到期时间
	private String tyq;//产品投资期限
	
	/**
	 * Declared before the constructors, but it covers all seventeen fields, the five extra ones
	 * included.
	 */
	@Override
	public String toString() {
		return "ShakeingResult [cntInit=" + cntInit + ", cntUsed=" + cntUsed
				+ ", filters=" + filters + ", gameOn=" + gameOn + ", id=" + id
				+ ", pageNumber=" + pageNumber + ", pageSize=" + pageSize
				+ ", pct=" + pct + ", ptDate=" + ptDate + ", remainYyyCnt="
				+ remainYyyCnt + ", sortColumns=" + sortColumns
				+ ", sortInfos=" + sortInfos + ", productName=" + productName
				+ ", bonusAmt=" + bonusAmt + ", yt=" + yt + ", validDate="
				+ validDate + ", tyq=" + tyq + "]";
	}
	
	/**
	 * Assigns each argument straight to its field with no checks, and the list argument is kept by
	 * reference. Callers must pass cntInit as a long and cntUsed as an int, in that order.
	 */
	public ShakeingResult(long cntInit, int cntUsed, String filters,
			boolean gameOn, int id, int pageNumber, int pageSize, int pct,
			String ptDate, int remainYyyCnt, String sortColumns,
			List sortInfos, String productName, long bonusAmt, String yt,
			String validDate, String tyq) {
		this.cntInit = cntInit;
		this.cntUsed = cntUsed;
		this.filters = filters;
		this.gameOn = gameOn;
		this.id = id;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.pct = pct;
		this.ptDate = ptDate;
		this.remainYyyCnt = remainYyyCnt;
		this.sortColumns = sortColumns;
		this.sortInfos = sortInfos;
		this.productName = productName;
		this.bonusAmt = bonusAmt;
		this.yt = yt;
		this.validDate = validDate;
		this.tyq = tyq;
	}
	
	
	
	public String getTyq() {
		return tyq;
	}

	public void setTyq(String tyq) {
		this.tyq = tyq;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getYt() {
		return yt;
	}

	public void setYt(String yt) {
		this.yt = yt;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	/**
	 * Leaves numeric fields at 0, gameOn false, and the strings and sortInfos null.
	 */
	public ShakeingResult() {
		
	}

	public long getBonusAmt() {
		return bonusAmt;
	}

	public void setBonusAmt(long bonusAmt) {
		this.bonusAmt = bonusAmt;
	}

	public long getCntInit() {
		return cntInit;
	}

	public void setCntInit(long cntInit) {
		this.cntInit = cntInit;
	}

	public int getCntUsed() {
		return cntUsed;
	}

	public void setCntUsed(int cntUsed) {
		this.cntUsed = cntUsed;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

	public boolean isGameOn() {
		return gameOn;
	}

	public void setGameOn(boolean gameOn) {
		this.gameOn = gameOn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPct() {
		return pct;
	}

	public void setPct(int pct) {
		this.pct = pct;
	}

	public String getPtDate() {
		return ptDate;
	}

	public void setPtDate(String ptDate) {
		this.ptDate = ptDate;
	}

	public int getRemainYyyCnt() {
		return remainYyyCnt;
	}

	public void setRemainYyyCnt(int remainYyyCnt) {
		this.remainYyyCnt = remainYyyCnt;
	}

	public String getSortColumns() {
		return sortColumns;
	}

	public void setSortColumns(String sortColumns) {
		this.sortColumns = sortColumns;
	}

	public List getSortInfos() {
		return sortInfos;
	}

	/**
	 * Keeps the given list reference; null is accepted.
	 */
	public void setSortInfos(List sortInfos) {
		this.sortInfos = sortInfos;
	}
	
	
	
}
