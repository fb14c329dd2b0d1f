/*
 * Holds one product record as a mutable bean. Every field is private and is read or written only
 * through its paired getter and setter, with no validation. A field therefore holds whatever was
 * last set, or its Java default (0, false or null). Nothing in the class ties fields to one
 * another, so related values must be kept consistent by the caller. toString prints the whole
 * record on one line.
 */
package com.ab.lcb.model;

import java.util.ArrayList;
import java.util.List;

public class Result {

	private String buyUrl;
	private int dayCntShare;
	private int dayCntZan;
	private String filters;
	private int id;
	/**
	 * Declared as boolean, unlike isHot and isTop below, which are int flags; its accessor is
	 * named getIsFavorites rather than the usual isFavorites form.
	 */
	private boolean isFavorites;
	private int isHot;
	private int isTop;
	/**
	 * Starts as an empty list, so getLcbProductActivityList returns a non-null list until
	 * setLcbProductActivityList is called with null.
	 */
	private List<LcbProductActivityList> lcbProductActivityList = new ArrayList<LcbProductActivityList>();
	/**
	 * Kept as a raw String, while the insurance extension on the next line is a typed object, so
	 * code reading this field gets no structure from it.
	 */
	private String lcbProductExtFund;
	private LcbProductExtInsurance lcbProductExtInsurance;
	private int lmtShare;
	private int lmtZan;
	/**
	 * Paging values are plain ints with no range check; an object that was never set reports page
	 * number 0 and page size 0.
	 */
	private int pageNumber;
	private int pageSize;
	private int pclass1;
	private int pclass2;
	private String pcode;
	private String pdesc;
	private String picShareUrl;
	private String picUrl;
	private String pname;
	private int popularity;
	/**
	 * The date is held twice, as a PublicDt object and as publicDtString; setting one never
	 * updates the other.
	 */
	private PublicDt publicDt;
	private String publicDtString;
	private String publicUrl;
	/**
	 * The three title fields match the three value fields below by number suffix, but each is set
	 * on its own, so a title can be present while its value is null.
	 */
	private String showTitle1;
	private String showTitle2;
	private String showTitle3;
	private String showValue1;
	private String showValue2;
	private String showValue3;
	private String standardtitle;
	private String standardvalue;
	private String slogan;
	private String sortColumns;
	/**
	 * Elements are typed as Object, so readers must cast them; like lcbProductActivityList, it
	 * starts as an empty list rather than null.
	 */
	private List<Object> sortInfos = new ArrayList<Object>();
	private int status;
	
	public String getBuyUrl() {
		return buyUrl;
	}
	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
	public int getDayCntShare() {
		return dayCntShare;
	}
	public void setDayCntShare(int dayCntShare) {
		this.dayCntShare = dayCntShare;
	}
	public int getDayCntZan() {
		return dayCntZan;
	}
	public void setDayCntZan(int dayCntZan) {
		this.dayCntZan = dayCntZan;
	}
	public String getFilters() {
		return filters;
	}
	public void setFilters(String filters) {
		this.filters = filters;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public List<LcbProductActivityList> getLcbProductActivityList() {
		return lcbProductActivityList;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getLcbProductActivityList; passing null makes the getter return null.
	 */
	public void setLcbProductActivityList(
			List<LcbProductActivityList> lcbProductActivityList) {
		this.lcbProductActivityList = lcbProductActivityList;
	}
	public String getLcbProductExtFund() {
		return lcbProductExtFund;
	}
	public void setLcbProductExtFund(String lcbProductExtFund) {
		this.lcbProductExtFund = lcbProductExtFund;
	}
	public LcbProductExtInsurance getLcbProductExtInsurance() {
		return lcbProductExtInsurance;
	}
	public void setLcbProductExtInsurance(
			LcbProductExtInsurance lcbProductExtInsurance) {
		this.lcbProductExtInsurance = lcbProductExtInsurance;
	}
	public int getLmtShare() {
		return lmtShare;
	}
	public void setLmtShare(int lmtShare) {
		this.lmtShare = lmtShare;
	}
	public int getLmtZan() {
		return lmtZan;
	}
	public void setLmtZan(int lmtZan) {
		this.lmtZan = lmtZan;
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
	public int getPclass1() {
		return pclass1;
	}
	public void setPclass1(int pclass1) {
		this.pclass1 = pclass1;
	}
	public int getPclass2() {
		return pclass2;
	}
	public void setPclass2(int pclass2) {
		this.pclass2 = pclass2;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public String getPdesc() {
		return pdesc;
	}
	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}
	public String getPicShareUrl() {
		return picShareUrl;
	}
	public void setPicShareUrl(String picShareUrl) {
		this.picShareUrl = picShareUrl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public int getPopularity() {
		return popularity;
	}
	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
	public PublicDt getPublicDt() {
		return publicDt;
	}
	public void setPublicDt(PublicDt publicDt) {
		this.publicDt = publicDt;
	}
	public String getPublicDtString() {
		return publicDtString;
	}
	public void setPublicDtString(String publicDtString) {
		this.publicDtString = publicDtString;
	}
	public String getPublicUrl() {
		return publicUrl;
	}
	public String getShowTitle3() {
		return showTitle3;
	}
	public void setShowTitle3(String showTitle3) {
		this.showTitle3 = showTitle3;
	}
	public String getShowValue3() {
		return showValue3;
	}
	public void setShowValue3(String showValue3) {
		this.showValue3 = showValue3;
	}
	/**
	 * Sits apart from getPublicUrl above but writes the same field.
	 */
	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}
	public String getShowTitle1() {
		return showTitle1;
	}
	public void setShowTitle1(String showTitle1) {
		this.showTitle1 = showTitle1;
	}
	public String getShowTitle2() {
		return showTitle2;
	}
	public void setShowTitle2(String showTitle2) {
		this.showTitle2 = showTitle2;
	}
	public String getShowValue1() {
		return showValue1;
	}
	public void setShowValue1(String showValue1) {
		this.showValue1 = showValue1;
	}
	public String getShowValue2() {
		return showValue2;
	}
	public void setShowValue2(String showValue2) {
		this.showValue2 = showValue2;
	}
	public String getStandardtitle() {
		return standardtitle;
	}
	public void setStandardtitle(String standardtitle) {
		this.standardtitle = standardtitle;
	}
	public String getStandardvalue() {
		return standardvalue;
	}
	public void setStandardvalue(String standardvalue) {
		this.standardvalue = standardvalue;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getSortColumns() {
		return sortColumns;
	}
	public void setSortColumns(String sortColumns) {
		this.sortColumns = sortColumns;
	}
	public List<Object> getSortInfos() {
		return sortInfos;
	}
	/**
	 * Like the other list setter, this keeps the given reference and accepts null.
	 */
	public void setSortInfos(List<Object> sortInfos) {
		this.sortInfos = sortInfos;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean getIsFavorites() {
		return isFavorites;
	}
	public void setIsFavorites(boolean isFavorites) {
		this.isFavorites = isFavorites;
	}
	
	@Override
	public String toString() {
		// Concatenates every field in a fixed order, with the third title and value printed after
		// the first two pairs. Nested objects and lists print through their own toString, and null
		// fields print as the word null.
		return "Result [buyUrl=" + buyUrl + ", dayCntShare=" + dayCntShare
				+ ", dayCntZan=" + dayCntZan + ", filters=" + filters + ", id="
				+ id + ", isFavorites=" + isFavorites + ", isHot=" + isHot
				+ ", isTop=" + isTop + ", lcbProductActivityList="
				+ lcbProductActivityList + ", lcbProductExtFund="
				+ lcbProductExtFund + ", lcbProductExtInsurance="
				+ lcbProductExtInsurance + ", lmtShare=" + lmtShare
				+ ", lmtZan=" + lmtZan + ", pageNumber=" + pageNumber
				+ ", pageSize=" + pageSize + ", pclass1=" + pclass1
				+ ", pclass2=" + pclass2 + ", pcode=" + pcode + ", pdesc="
				+ pdesc + ", picShareUrl=" + picShareUrl + ", picUrl=" + picUrl
				+ ", pname=" + pname + ", popularity=" + popularity
				+ ", publicDt=" + publicDt + ", publicDtString="
				+ publicDtString + ", publicUrl=" + publicUrl
				+ ", showTitle1=" + showTitle1 + ", showTitle2=" + showTitle2
				+ ", showValue1=" + showValue1 + ", showValue2=" + showValue2
				+ ", showTitle3=" + showTitle3 + ", showValue3=" + showValue3
				+ ", standardtitle=" + standardtitle + ", standardvalue="
				+ standardvalue + ", slogan=" + slogan + ", sortColumns="
				+ sortColumns + ", sortInfos=" + sortInfos + ", status="
				+ status + "]";
	}
	
}
