/*
 * Holds the insurance-specific details of one product as mutable fields reached through getter and
 * setter pairs. The no-argument constructor leaves Strings null and ints 0. productid is a plain
 * int, and nothing in this class loads or checks the product it refers to. Rates, ranges, periods
 * and dates are kept as unparsed Strings, while amounts and counts are ints. No toString is
 * declared, so printing falls back to Object's class name and hash.
 */
package com.ab.lcb.model;

/**
 * 保险
 */
public class LcbProductExtInsurance {

	private String ageRange;//年龄范围
	/**
	 * Kept as text, so no numeric check or rounding happens here; the same holds for
	 * historicalInterest, ageRange and period.
	 */
	private String annualYield;//年收益率
	private String beneficiaryRelation;//受益人关系
	private int copiesCnt;//份数
	/**
	 * coverage and coverageMax are independent ints, and nothing keeps coverage at or below
	 * coverageMax.
	 */
	private int coverage;//保额
	private int coverageMax;//最高保额
	/**
	 * Unlike AdvListData, the dates in this class are plain Strings, and createDtString is a
	 * second, independent String.
	 */
	private String createDt;//创建日期
	private String createDtString;//创建日期字符串
	private int formOfPolicy;//保单形式
	private String historicalInterest;//历史收益
	private int id;//id
	private String insuringWay;//投保方式
	/**
	 * A whole-number int; setMinBuyAmt accepts any value, including zero or negatives.
	 */
	private int minBuyAmt;//最低购买金额
	private String note1;//注释1
	private String note2;//注释2
	private String note3;//注释3
	private String peopleClass;//适用人群
	private String period;//期限
	private int productid;//产品id
	private String updateDt;//修改时间
	private String updateDtString;//修改时间字符串
	
	/**
	 * Leaves every String null and every int 0; callers fill the fields through the setters.
	 */
	public LcbProductExtInsurance() {
		super();
	}
	
	public String getAgeRange() {
		return ageRange;
	}
	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}
	public String getAnnualYield() {
		return annualYield;
	}
	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}
	public String getBeneficiaryRelation() {
		return beneficiaryRelation;
	}
	public void setBeneficiaryRelation(String beneficiaryRelation) {
		this.beneficiaryRelation = beneficiaryRelation;
	}
	public int getCopiesCnt() {
		return copiesCnt;
	}
	public void setCopiesCnt(int copiesCnt) {
		this.copiesCnt = copiesCnt;
	}
	public int getCoverage() {
		return coverage;
	}
	public void setCoverage(int coverage) {
		this.coverage = coverage;
	}
	public int getCoverageMax() {
		return coverageMax;
	}
	public void setCoverageMax(int coverageMax) {
		this.coverageMax = coverageMax;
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
	public int getFormOfPolicy() {
		return formOfPolicy;
	}
	public void setFormOfPolicy(int formOfPolicy) {
		this.formOfPolicy = formOfPolicy;
	}
	public String getHistoricalInterest() {
		return historicalInterest;
	}
	public void setHistoricalInterest(String historicalInterest) {
		this.historicalInterest = historicalInterest;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getInsuringWay() {
		return insuringWay;
	}
	public void setInsuringWay(String insuringWay) {
		this.insuringWay = insuringWay;
	}
	public int getMinBuyAmt() {
		return minBuyAmt;
	}
	public void setMinBuyAmt(int minBuyAmt) {
		this.minBuyAmt = minBuyAmt;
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
	public String getPeopleClass() {
		return peopleClass;
	}
	public void setPeopleClass(String peopleClass) {
		this.peopleClass = peopleClass;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public String getUpdateDt() {
		return updateDt;
	}
	public void setUpdateDt(String updateDt) {
		this.updateDt = updateDt;
	}
	public String getUpdateDtString() {
		return updateDtString;
	}
	public void setUpdateDtString(String updateDtString) {
		this.updateDtString = updateDtString;
	}
	
}
