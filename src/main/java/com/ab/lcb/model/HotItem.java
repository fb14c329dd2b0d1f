/*
 * Carries one popular-product list entry: product identity and text, display title and value
 * pairs, daily counters, paging and sorting values, and activity and sort lists kept as untyped
 * Object arrays. An instance is either built empty and filled through setters, or built in one
 * step through the all-fields constructor. Both paths store values as given, without checks or
 * copies. toString renders the two arrays element by element through Arrays.toString and every
 * other field by plain concatenation.
 */
package com.ab.lcb.model;

import java.util.Arrays;

/**
 * 热门产品条目实体
 */
public class HotItem {

	private String buyUrl;//购买跳转url
	private int dayCntShare;//日分享数
	private int dayCntZan;//日点赞数
	private String filters;//过滤
	private int id;//id
	private boolean isFavorites;//是否被收藏
	/**
	 * isHot and isTop are ints here, while AdvListData keeps its hot and top flags as booleans.
	 * This class puts no limit on which int values are stored.
	 */
	private int isHot;//是否为热门产品
	private int isTop;//置顶
	/**
	 * Elements are typed Object, so a caller must cast each one. The array is stored and returned
	 * by reference, never copied.
	 */
	private Object[] lcbProductActivityList;//活动信息
	private String lcbProductExtFund;//基金
	private String lcbProductExtInsurance;//保险
	private int lmtShare;
	private int lmtZan;
	private String note1;//注释1
	private String note2;//注释2
	private String note3;//注释3
	/**
	 * pageNumber and pageSize sit on the item itself. No method in this class does anything with
	 * them beyond storing and printing them.
	 */
	private int pageNumber;//页码
	private int pageSize;//显示页大小 
	private int pclass1;//理财产品大类
	private int pclass2;//理财产品小类
	private String pcode;//理财产品代码
	private String pdesc;//理财产品描述
	private String picShareUrl;//分享图链接地址
	private String picUrl;//产品图片链接地址
	private String pname;//理财产品名称
	private int popularity;//理财产品人气
	/**
	 * Declared as CreateDt even though it holds the listing time, whereas AdvListData declares its
	 * publicDt field as PublicDt.
	 */
	private CreateDt publicDt;//上架时间
	private String publicDtString;//上架时间string
	private String publicUrl;//上架链接
	private String showTitle1;//显示标题1
	private String showTitle2;//显示标题2
	private String showValue1;//显示值1
	private String showValue2;//显示值2
	private String slogan;//产品标语
	private String sortColumns;//排序的列
	/**
	 * An untyped Object array like lcbProductActivityList; toString prints it through
	 * Arrays.toString.
	 */
	private Object[] sortInfos;//排序信息
	private int status;//状态

	/**
	 * Leaves reference fields and both arrays null, ints 0 and isFavorites false until setters are
	 * called.
	 */
	public HotItem() {
		super();
	}
	
	/**
	 * Parameters are assigned one to one in declaration order. Several neighbouring parameters
	 * share a type, such as note1 to note3, showTitle1 to showValue2, and lmtShare and lmtZan.
	 * Passing those in the wrong order still compiles and silently fills the wrong fields.
	 */
	public HotItem(
			String buyUrl, int dayCntShare,
			int dayCntZan, String filters, int id,
			boolean isFavorites, int isHot, int isTop,
			Object[] lcbProductActivityList, String lcbProductExtFund,
			String lcbProductExtInsurance,
			int lmtShare, int lmtZan,
			String note1, String note2, String note3, int pageNumber,
			int pageSize, int pclass1, int pclass2,
			String pcode,
			String pdesc, String picShareUrl,
			String picUrl, String pname, int popularity,
			CreateDt publicDt, String publicDtString,
			String publicUrl, String showTitle1,
			String showTitle2, String showValue1, String showValue2,
			String slogan, String sortColumns, Object[] sortInfos,
			int status) {
		super();
		this.buyUrl = buyUrl;
		this.dayCntShare = dayCntShare;
		this.dayCntZan = dayCntZan;
		this.filters = filters;
		this.id = id;
		this.isFavorites = isFavorites;
		this.isHot = isHot;
		this.isTop = isTop;
		// Both arrays are kept by reference, so later writes into the caller's arrays are visible
		// through this item.
		this.lcbProductActivityList = lcbProductActivityList;
		this.lcbProductExtFund = lcbProductExtFund;
		this.lcbProductExtInsurance = lcbProductExtInsurance;
		this.lmtShare = lmtShare;
		this.lmtZan = lmtZan;
		this.note1 = note1;
		this.note2 = note2;
		this.note3 = note3;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.pclass1 = pclass1;
		this.pclass2 = pclass2;
		this.pcode = pcode;
		this.pdesc = pdesc;
		this.picShareUrl = picShareUrl;
		this.picUrl = picUrl;
		this.pname = pname;
		this.popularity = popularity;
		this.publicDt = publicDt;
		this.publicDtString = publicDtString;
		this.publicUrl = publicUrl;
		this.showTitle1 = showTitle1;
		this.showTitle2 = showTitle2;
		this.showValue1 = showValue1;
		this.showValue2 = showValue2;
		this.slogan = slogan;
		this.sortColumns = sortColumns;
		this.sortInfos = sortInfos;
		this.status = status;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints each element and returns the text null for a null array, so
		// printing does not fail when either list is unset. The other reference fields print as
		// null through concatenation.
		return "HotItem [buyUrl=" + buyUrl + ", dayCntShare=" + dayCntShare
				+ ", dayCntZan=" + dayCntZan + ", filters=" + filters + ", id="
				+ id + ", isFavorites=" + isFavorites + ", isHot=" + isHot
				+ ", isTop=" + isTop + ", lcbProductActivityList="
				+ Arrays.toString(lcbProductActivityList)
				+ ", lcbProductExtFund=" + lcbProductExtFund
				+ ", lcbProductExtInsurance=" + lcbProductExtInsurance
				+ ", lmtShare=" + lmtShare + ", lmtZan=" + lmtZan + ", note1="
				+ note1 + ", note2=" + note2 + ", note3=" + note3
				+ ", pageNumber=" + pageNumber + ", pageSize=" + pageSize
				+ ", pclass1=" + pclass1 + ", pclass2=" + pclass2 + ", pcode="
				+ pcode + ", pdesc=" + pdesc + ", picShareUrl=" + picShareUrl
				+ ", picUrl=" + picUrl + ", pname=" + pname + ", popularity="
				+ popularity + ", publicDt=" + publicDt + ", publicDtString="
				+ publicDtString + ", publicUrl=" + publicUrl
				+ ", showTitle1=" + showTitle1 + ", showTitle2=" + showTitle2
				+ ", showValue1=" + showValue1 + ", showValue2=" + showValue2
				+ ", slogan=" + slogan + ", sortColumns=" + sortColumns
				+ ", sortInfos=" + Arrays.toString(sortInfos) + ", status="
				+ status + "]";
	}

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

	/**
	 * The getter and setter drop the is prefix of the field, so under JavaBeans naming the
	 * property is favorites, not isFavorites.
	 */
	public boolean isFavorites() {
		return isFavorites;
	}

	public void setFavorites(boolean isFavorites) {
		this.isFavorites = isFavorites;
	}

	/**
	 * Because the field is an int, this pair uses get and set, giving a bean property named isHot;
	 * isTop follows the same pattern.
	 */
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

	/**
	 * Returns the stored array itself, so writing into the returned array alters this item.
	 */
	public Object[] getLcbProductActivityList() {
		return lcbProductActivityList;
	}

	public void setLcbProductActivityList(Object[] lcbProductActivityList) {
		this.lcbProductActivityList = lcbProductActivityList;
	}

	public String getLcbProductExtFund() {
		return lcbProductExtFund;
	}

	public void setLcbProductExtFund(String lcbProductExtFund) {
		this.lcbProductExtFund = lcbProductExtFund;
	}

	public String getLcbProductExtInsurance() {
		return lcbProductExtInsurance;
	}

	public void setLcbProductExtInsurance(String lcbProductExtInsurance) {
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

	/**
	 * Returns a CreateDt even though the field holds the listing time; see the field declaration
	 * above.
	 */
	public CreateDt getPublicDt() {
		return publicDt;
	}

	public void setPublicDt(CreateDt publicDt) {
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

	public Object[] getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Object[] sortInfos) {
		this.sortInfos = sortInfos;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
