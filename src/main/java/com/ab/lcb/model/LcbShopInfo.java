/*
 * Holds one flat set of shop-related values in twenty int and String fields, and does nothing
 * beyond storing and returning them. An instance is filled either through the all-arguments
 * constructor or field by field through the setters, and read back through the getters; toString
 * renders every field as one line of text. Nothing here validates fields or links them to each
 * other. So pageNumber, pageSize, the date-bound strings and the amounts take whatever the caller
 * supplies, including zero, negative numbers or null.
 */
package com.ab.lcb.model;

public class LcbShopInfo {

	/**
	 * The int fields start at 0 and the String fields at null until set, so an instance from the
	 * no-arg constructor reports id 0 and a null shopName until the setters run.
	 */
	private int accountid;
	/**
	 * The begin and end bounds are kept as raw strings. Nothing here parses them or checks their
	 * order, so their format is whatever the code that writes and reads them agrees on.
	 */
	private String createDtBegin;
	private String createDtEnd;
	private String filters;
	private int id;
	/**
	 * The amounts are whole ints here, while LcbUserAccountData keeps its amounts as float, so a
	 * fractional value has to be dealt with before it is set.
	 */
	private int lastAmt;
	private String note1;
	private String note2;
	private String note3;
	/**
	 * No range is enforced: a zero or negative page number or page size is stored exactly as
	 * given.
	 */
	private int pageNumber;
	private int pageSize;
	private String shopName;
	private int shopType;
	private String sortColumns;
	private String sortInfos;
	private int status;
	private int totalAmt;
	private String updateDtBegin;
	private String updateDtEnd;
	private int visitor;

	@Override
	public String toString() {
		// Concatenates every field in declaration order, and null strings appear as the text null;
		// a fresh instance, for example, yields "LcbShopInfo [accountid=0, createDtBegin=null,
		// ...".
		return "LcbShopInfo [accountid=" + accountid + ", createDtBegin=" + createDtBegin + ", createDtEnd="
				+ createDtEnd + ", filters=" + filters + ", id=" + id + ", lastAmt=" + lastAmt + ", note1=" + note1
				+ ", note2=" + note2 + ", note3=" + note3 + ", pageNumber=" + pageNumber + ", pageSize=" + pageSize
				+ ", shopName=" + shopName + ", shopType=" + shopType + ", sortColumns=" + sortColumns + ", sortInfos="
				+ sortInfos + ", status=" + status + ", totalAmt=" + totalAmt + ", updateDtBegin=" + updateDtBegin
				+ ", updateDtEnd=" + updateDtEnd + ", visitor=" + visitor + "]";
	}

	/**
	 * Leaves every field at its default, so the setters are the only way to fill this instance
	 * afterwards.
	 */
	public LcbShopInfo() {
		super();
	}

	/**
	 * The twenty parameters follow the alphabetical field order, and many neighbours share a type,
	 * such as createDtBegin and createDtEnd or note1 to note3. Swapping two of them still compiles
	 * and sends a value to the wrong field, so check argument order against this list when
	 * calling.
	 */
	public LcbShopInfo(int accountid, String createDtBegin, String createDtEnd, String filters, int id, int lastAmt,
			String note1, String note2, String note3, int pageNumber, int pageSize, String shopName, int shopType,
			String sortColumns, String sortInfos, int status, int totalAmt, String updateDtBegin, String updateDtEnd,
			int visitor) {
		super();
		this.accountid = accountid;
		this.createDtBegin = createDtBegin;
		this.createDtEnd = createDtEnd;
		this.filters = filters;
		this.id = id;
		this.lastAmt = lastAmt;
		this.note1 = note1;
		this.note2 = note2;
		this.note3 = note3;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.shopName = shopName;
		this.shopType = shopType;
		this.sortColumns = sortColumns;
		this.sortInfos = sortInfos;
		this.status = status;
		this.totalAmt = totalAmt;
		this.updateDtBegin = updateDtBegin;
		this.updateDtEnd = updateDtEnd;
		this.visitor = visitor;
	}

	public int getAccountid() {
		return accountid;
	}

	public void setAccountid(int accountid) {
		this.accountid = accountid;
	}

	public String getCreateDtBegin() {
		return createDtBegin;
	}

	public void setCreateDtBegin(String createDtBegin) {
		this.createDtBegin = createDtBegin;
	}

	public String getCreateDtEnd() {
		return createDtEnd;
	}

	public void setCreateDtEnd(String createDtEnd) {
		this.createDtEnd = createDtEnd;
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

	public int getLastAmt() {
		return lastAmt;
	}

	public void setLastAmt(int lastAmt) {
		this.lastAmt = lastAmt;
	}

	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public String getNote2() {
		return note2;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public String getNote3() {
		return note3;
	}

	public void setNote3(String note3) {
		this.note3 = note3;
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

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public String getSortColumns() {
		return sortColumns;
	}

	public void setSortColumns(String sortColumns) {
		this.sortColumns = sortColumns;
	}

	public String getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(String sortInfos) {
		this.sortInfos = sortInfos;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(int totalAmt) {
		this.totalAmt = totalAmt;
	}

	public String getUpdateDtBegin() {
		return updateDtBegin;
	}

	public void setUpdateDtBegin(String updateDtBegin) {
		this.updateDtBegin = updateDtBegin;
	}

	public String getUpdateDtEnd() {
		return updateDtEnd;
	}

	public void setUpdateDtEnd(String updateDtEnd) {
		this.updateDtEnd = updateDtEnd;
	}

	public int getVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}

}
