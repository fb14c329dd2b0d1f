/*
 * Holds one advertised product entry as plain mutable state: the no-argument constructor leaves
 * every field at its Java default, and each field is then filled and read through its own getter
 * and setter pair, with no validation, conversion or link between fields. The created, listed and
 * updated times are each kept twice, once as a CreateDt, PublicDt or UpdateDt object and once as a
 * separate String. The unshelve time is kept as two Strings. The setters keep both forms
 * independent, so setting one does not change the other. toString joins every field into one
 * bracketed line.
 */
package com.ab.lcb.model;

/**
 * 广告列表数据
 */
public class AdvListData {
	private String buyUrl;//购买跳转url
	private String checkUser;//验证人
	/**
	 * Object form of the creation date; createDtString is a separate field and is never derived
	 * from this one.
	 */
	private CreateDt createDt;//创建日期
	private String createDtString;//创建日期字符串
	/**
	 * Stays 0 until setId is called, so an object built with the no-argument constructor and never
	 * filled reports id 0.
	 */
	private int id;//id
	private String indate;
	/**
	 * The four boolean flags here default to false when their setters are never called.
	 */
	private boolean isAdv;//是否为广告
	private boolean isHot;//是否为热门产品
	private boolean isLowestPrice;//是否最低价
	private boolean isTop;//是否置顶
	private String note1;//注释1
	private String note2;//注释2
	private String note3;//注释3
	private String payType;//支付方式
	/**
	 * The three class levels are independent ints; nothing in this class enforces any relationship
	 * between pclass1, pclass2 and pclass3.
	 */
	private int pclass1;//理财产品大类
	private int pclass2;//理财产品小类
	private int pclass3;//理财产品子类
	private String pclause;//理财产品条款
	private String pcode;//理财产品代码
	private String pdesc;//理财产品描述
	private String pguarantee;//理财产品担保条件
	private String picAdvUrl;//广告图链接地址
	private String picAdvsmallUrl;//广告小图链接地址
	private String picShareUrl;//分享图链接地址
	private String picSharesmallUrl;//分享小图链接地址
	private String picUrl;//产品图片链接地址
	private String pname;//理财产品名称
	/**
	 * An int holds whole numbers only, and no unit or scaling is applied anywhere in this class.
	 */
	private int price;//理财产品购买价格
	private String ptips;//理财产品提示
	private PublicDt publicDt;//上架时间
	private String publicDtString;//上架时间字符串
	private String publicUrl;//上架链接
	private String publicUser;//上架人
	private int referrerType;//推荐人类型
	/**
	 * Also a whole-number int with no scaling here, so the unit of the rate is whatever the code
	 * that sets it uses.
	 */
	private int royaltyRate;//提成比例
	private String slogan;//产品标语
	private int status;//状态
	/**
	 * Unlike createDt, publicDt and updateDt, the unshelve time is a plain String, and
	 * unshelveDtString is a second, independent String.
	 */
	private String unshelveDt;//下架时间
	private String unshelveDtString;//下架时间字符串
	private UpdateDt updateDt;//修改时间
	private String updateDtString;//修改时间字符串
	
	/**
	 * Leaves reference fields null, numeric fields 0 and booleans false; callers then fill the
	 * object through the setters.
	 */
	public AdvListData() {
		super();
	}
	
	public String getBuyUrl() {
		return buyUrl;
	}
	/**
	 * Each setter stores its argument as given, including null, with no trimming or validation.
	 */
	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
	public String getCheckUser() {
		return checkUser;
	}
	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}
	/**
	 * Returns the stored CreateDt object itself rather than a copy; it and createDtString can
	 * disagree if only one of them was set.
	 */
	public CreateDt getCreateDt() {
		return createDt;
	}
	public void setCreateDt(CreateDt createDt) {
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
	public String getIndate() {
		return indate;
	}
	public void setIndate(String indate) {
		this.indate = indate;
	}
	/**
	 * The accessor names keep the field's is prefix after the bean prefix. Under JavaBeans naming,
	 * this pair therefore exposes a property called isAdv. The same pattern holds for isIsHot,
	 * isIsLowestPrice and isIsTop.
	 */
	public boolean isIsAdv() {
		return isAdv;
	}
	public void setIsAdv(boolean isAdv) {
		this.isAdv = isAdv;
	}
	public boolean isIsHot() {
		return isHot;
	}
	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}
	public boolean isIsLowestPrice() {
		return isLowestPrice;
	}
	public void setIsLowestPrice(boolean isLowestPrice) {
		this.isLowestPrice = isLowestPrice;
	}
	public boolean isIsTop() {
		return isTop;
	}
	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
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
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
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
	public int getPclass3() {
		return pclass3;
	}
	public void setPclass3(int pclass3) {
		this.pclass3 = pclass3;
	}
	public String getPclause() {
		return pclause;
	}
	public void setPclause(String pclause) {
		this.pclause = pclause;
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
	public String getPguarantee() {
		return pguarantee;
	}
	public void setPguarantee(String pguarantee) {
		this.pguarantee = pguarantee;
	}
	public String getPicAdvUrl() {
		return picAdvUrl;
	}
	public void setPicAdvUrl(String picAdvUrl) {
		this.picAdvUrl = picAdvUrl;
	}
	public String getPicAdvsmallUrl() {
		return picAdvsmallUrl;
	}
	public void setPicAdvsmallUrl(String picAdvsmallUrl) {
		this.picAdvsmallUrl = picAdvsmallUrl;
	}
	public String getPicShareUrl() {
		return picShareUrl;
	}
	public void setPicShareUrl(String picShareUrl) {
		this.picShareUrl = picShareUrl;
	}
	public String getPicSharesmallUrl() {
		return picSharesmallUrl;
	}
	public void setPicSharesmallUrl(String picSharesmallUrl) {
		this.picSharesmallUrl = picSharesmallUrl;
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
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getPtips() {
		return ptips;
	}
	public void setPtips(String ptips) {
		this.ptips = ptips;
	}
	/**
	 * Returns the same PublicDt object that was stored, not a copy.
	 */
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
	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}
	public String getPublicUser() {
		return publicUser;
	}
	public void setPublicUser(String publicUser) {
		this.publicUser = publicUser;
	}
	public int getReferrerType() {
		return referrerType;
	}
	public void setReferrerType(int referrerType) {
		this.referrerType = referrerType;
	}
	public int getRoyaltyRate() {
		return royaltyRate;
	}
	public void setRoyaltyRate(int royaltyRate) {
		this.royaltyRate = royaltyRate;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUnshelveDt() {
		return unshelveDt;
	}
	public void setUnshelveDt(String unshelveDt) {
		this.unshelveDt = unshelveDt;
	}
	public String getUnshelveDtString() {
		return unshelveDtString;
	}
	public void setUnshelveDtString(String unshelveDtString) {
		this.unshelveDtString = unshelveDtString;
	}
	public UpdateDt getUpdateDt() {
		return updateDt;
	}
	public void setUpdateDt(UpdateDt updateDt) {
		this.updateDt = updateDt;
	}
	public String getUpdateDtString() {
		return updateDtString;
	}
	public void setUpdateDtString(String updateDtString) {
		this.updateDtString = updateDtString;
	}
	
	@Override
	public String toString() {
		// String concatenation prints null references as null. The CreateDt, PublicDt and UpdateDt
		// fields are printed through their own toString.
		return "AdvListData [buyUrl=" + buyUrl + ", checkUser=" + checkUser
				+ ", createDt=" + createDt + ", createDtString="
				+ createDtString + ", id=" + id + ", indate=" + indate
				+ ", isAdv=" + isAdv + ", isHot=" + isHot + ", isLowestPrice="
				+ isLowestPrice + ", isTop=" + isTop + ", note1=" + note1
				+ ", note2=" + note2 + ", note3=" + note3 + ", payType="
				+ payType + ", pclass1=" + pclass1 + ", pclass2=" + pclass2
				+ ", pclass3=" + pclass3 + ", pclause=" + pclause + ", pcode="
				+ pcode + ", pdesc=" + pdesc + ", pguarantee=" + pguarantee
				+ ", picAdvUrl=" + picAdvUrl + ", picAdvsmallUrl="
				+ picAdvsmallUrl + ", picShareUrl=" + picShareUrl
				+ ", picSharesmallUrl=" + picSharesmallUrl + ", picUrl="
				+ picUrl + ", pname=" + pname + ", price=" + price
				+ ", ptips=" + ptips + ", publicDt=" + publicDt
				+ ", publicDtString=" + publicDtString + ", publicUrl="
				+ publicUrl + ", publicUser=" + publicUser + ", referrerType="
				+ referrerType + ", royaltyRate=" + royaltyRate + ", slogan="
				+ slogan + ", status=" + status + ", unshelveDt=" + unshelveDt
				+ ", unshelveDtString=" + unshelveDtString + ", updateDt="
				+ updateDt + ", updateDtString=" + updateDtString + "]";
	}

}
