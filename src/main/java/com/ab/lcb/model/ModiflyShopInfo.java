/*
 * Holds a 24-field account-style record whose field names and types all match fields of
 * LcbUserAccountData. It lacks that class's overUsers, totalVF and the six fields from userLastAmt
 * to userTotalAmt. It offers a no-arg constructor for filling the fields setter by setter, an
 * all-arguments constructor, and one getter and one setter per field. It has no toString override,
 * so printing an instance gives Object's default class name and hash text rather than its field
 * values.
 */
package com.ab.lcb.model;

public class ModiflyShopInfo {

	private String abEmpNo;
	private int accountType;
	private int buid;
	private int channelid;
	private String chiname;
	private int companyid;
	/**
	 * createDt is a CreateDt object and the only field that is neither String nor int. updateDt is
	 * a String, so the two timestamps cannot be copied into each other directly.
	 */
	private CreateDt createDt;
	private String createDtString;
	private String email;
	private int id;
	private String idcardType;
	private String idcardno;
	private String mobphone;
	private String nickname;
	private String note1;
	private String note2;
	private String note3;
	private String pwd;
	private int referrerType;
	private int sourceCode;
	private int status;
	private String updateDt;
	private String updateDtString;
	private String username;

	/**
	 * Leaves every String and createDt null and every int at 0 until the setters run.
	 */
	public ModiflyShopInfo() {
		super();
	}

	/**
	 * The parameters run in alphabetical field order and include long runs of adjacent Strings:
	 * idcardType through note3 and pwd, and updateDt, updateDtString and username. A swapped
	 * argument in either run compiles and silently lands in the wrong field.
	 */
	public ModiflyShopInfo(String abEmpNo, int accountType, int buid, int channelid, String chiname, int companyid,
			CreateDt createDt, String createDtString, String email, int id, String idcardType, String idcardno,
			String mobphone, String nickname, String note1, String note2, String note3, String pwd, int referrerType,
			int sourceCode, int status, String updateDt, String updateDtString, String username) {
		super();
		this.abEmpNo = abEmpNo;
		this.accountType = accountType;
		this.buid = buid;
		this.channelid = channelid;
		this.chiname = chiname;
		this.companyid = companyid;
		this.createDt = createDt;
		this.createDtString = createDtString;
		this.email = email;
		this.id = id;
		this.idcardType = idcardType;
		this.idcardno = idcardno;
		this.mobphone = mobphone;
		this.nickname = nickname;
		this.note1 = note1;
		this.note2 = note2;
		this.note3 = note3;
		this.pwd = pwd;
		this.referrerType = referrerType;
		this.sourceCode = sourceCode;
		this.status = status;
		this.updateDt = updateDt;
		this.updateDtString = updateDtString;
		this.username = username;
	}

	public String getAbEmpNo() {
		return abEmpNo;
	}

	public void setAbEmpNo(String abEmpNo) {
		this.abEmpNo = abEmpNo;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getBuid() {
		return buid;
	}

	public void setBuid(int buid) {
		this.buid = buid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getChiname() {
		return chiname;
	}

	public void setChiname(String chiname) {
		this.chiname = chiname;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIdcardType() {
		return idcardType;
	}

	public void setIdcardType(String idcardType) {
		this.idcardType = idcardType;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public String getMobphone() {
		return mobphone;
	}

	public void setMobphone(String mobphone) {
		this.mobphone = mobphone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getReferrerType() {
		return referrerType;
	}

	public void setReferrerType(int referrerType) {
		this.referrerType = referrerType;
	}

	public int getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(int sourceCode) {
		this.sourceCode = sourceCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
