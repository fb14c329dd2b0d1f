/*
 * Holds per-product figures for one account: a product name and id, a separate bonusAmt, and four
 * families of values (buy, buys, point, share) that each have an amount, a count and a total.
 * Amounts and totals are double, while counts and both ids are Strings. The class computes
 * nothing, so a total is never derived from its amount and count here. Values go in through the
 * all-arguments constructor or the setters and come out through the getters and toString.
 */
package com.ab.lcb.model;

public class PointProduct {

	/**
	 * accountid and productid are Strings here, while LcbShopInfo keeps its accountid as an int,
	 * so moving the value between the two classes needs a conversion.
	 */
	private String accountid;

	/**
	 * Double fields default to 0.0, which toString also prints for a real zero, so an unset amount
	 * cannot be told apart from one set to zero.
	 */
	private double bonusAmt;

	private double buyamt;

	/**
	 * The counts are Strings, so comparing or summing them needs parsing first; compared as text,
	 * "10" sorts before "9".
	 */
	private String buycount;

	private double buysamt;

	private String buyscount;

	private double buystotal;

	private double buytotal;

	private String pname;

	private double pointamt;

	private String pointcount;

	private double pointtotal;

	private String productid;

	private double shareamt;

	private String sharecount;

	private double sharetotal;

	public PointProduct() {
		super();
	}

	/**
	 * The parameters follow the sorted field names, so adjacent doubles such as buystotal and
	 * buytotal can be swapped without a compile error.
	 */
	public PointProduct(String accountid, double bonusAmt, double buyamt, String buycount, double buysamt,
			String buyscount, double buystotal, double buytotal, String pname, double pointamt, String pointcount,
			double pointtotal, String productid, double shareamt, String sharecount, double sharetotal) {
		super();
		this.accountid = accountid;
		this.bonusAmt = bonusAmt;
		this.buyamt = buyamt;
		this.buycount = buycount;
		this.buysamt = buysamt;
		this.buyscount = buyscount;
		this.buystotal = buystotal;
		this.buytotal = buytotal;
		this.pname = pname;
		this.pointamt = pointamt;
		this.pointcount = pointcount;
		this.pointtotal = pointtotal;
		this.productid = productid;
		this.shareamt = shareamt;
		this.sharecount = sharecount;
		this.sharetotal = sharetotal;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public double getBonusAmt() {
		return bonusAmt;
	}

	public void setBonusAmt(double bonusAmt) {
		this.bonusAmt = bonusAmt;
	}

	public double getBuyamt() {
		return buyamt;
	}

	public void setBuyamt(double buyamt) {
		this.buyamt = buyamt;
	}

	public String getBuycount() {
		return buycount;
	}

	public void setBuycount(String buycount) {
		this.buycount = buycount;
	}

	public double getBuysamt() {
		return buysamt;
	}

	public void setBuysamt(double buysamt) {
		this.buysamt = buysamt;
	}

	public String getBuyscount() {
		return buyscount;
	}

	public void setBuyscount(String buyscount) {
		this.buyscount = buyscount;
	}

	public double getBuystotal() {
		return buystotal;
	}

	public void setBuystotal(double buystotal) {
		this.buystotal = buystotal;
	}

	public double getBuytotal() {
		return buytotal;
	}

	public void setBuytotal(double buytotal) {
		this.buytotal = buytotal;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public double getPointamt() {
		return pointamt;
	}

	public void setPointamt(double pointamt) {
		this.pointamt = pointamt;
	}

	public String getPointcount() {
		return pointcount;
	}

	public void setPointcount(String pointcount) {
		this.pointcount = pointcount;
	}

	public double getPointtotal() {
		return pointtotal;
	}

	public void setPointtotal(double pointtotal) {
		this.pointtotal = pointtotal;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public double getShareamt() {
		return shareamt;
	}

	public void setShareamt(double shareamt) {
		this.shareamt = shareamt;
	}

	public String getSharecount() {
		return sharecount;
	}

	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}

	public double getSharetotal() {
		return sharetotal;
	}

	public void setSharetotal(double sharetotal) {
		this.sharetotal = sharetotal;
	}

	/**
	 * Prints all sixteen fields in declaration order, with doubles in Double.toString form;
	 * 15000000.0, for example, shows as 1.5E7.
	 */
	@Override
	public String toString() {
		return "PointProduct [accountid=" + accountid + ", bonusAmt=" + bonusAmt + ", buyamt=" + buyamt
				+ ", buycount=" + buycount + ", buysamt=" + buysamt + ", buyscount=" + buyscount + ", buystotal="
				+ buystotal + ", buytotal=" + buytotal + ", pname=" + pname + ", pointamt=" + pointamt
				+ ", pointcount=" + pointcount + ", pointtotal=" + pointtotal + ", productid=" + productid
				+ ", shareamt=" + shareamt + ", sharecount=" + sharecount + ", sharetotal=" + sharetotal + "]";
	}

}
