/*
 * Carries one account record of thirty-two fields that mix strings, ints, floats and one nested
 * CreateDt value. It has only the implicit no-arg constructor, so every field is filled through
 * its setter, and the getters return the stored values unchanged. Some moments are held twice in
 * different forms, such as createDt beside createDtString and updateDt beside updateDtString.
 * Nothing links the paired fields, so setting one leaves the other as it was. toString builds one
 * line of text from most of the fields.
 */
package com.ab.lcb.model;

public class LcbUserAccountData {
	
	private String abEmpNo;
	private int accountType;
	private int buid;
	private int channelid;
	private String chiname;
	private int companyid;
	/**
	 * createDt is typed as CreateDt while updateDt is a plain String, so the two timestamps are
	 * read and written differently. A fresh instance holds null for createDt.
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
	private int overUsers;
	private String pwd;
	private int referrerType;
	private int sourceCode;
	private int status;
	private int totalVF;
	private String updateDt;
	private String updateDtString;
	/**
	 * The amount and point fields are float, which keeps only about seven significant digits.
	 * Storing 123456789.0f, for example, reads back as 123456792 and prints in toString as
	 * 1.23456792E8.
	 */
	private float userLastAmt;
	private float userPoints;
	/**
	 * Kept as separate text beside the float userPoints; nothing here derives one value from the
	 * other, so the two can disagree if only one is set.
	 */
	private String userPointsString;
	/**
	 * userPrincipal and userRankTotal are ints, unlike the float amount fields around them, so
	 * they hold whole numbers only.
	 */
	private int userPrincipal;
	private int userRankTotal;
	private float userTotalAmt;
	private String username;
	
	public String getUserPointsString() {
		return userPointsString;
	}
	public void setUserPointsString(String userPointsString) {
		this.userPointsString = userPointsString;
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
	public int getOverUsers() {
		return overUsers;
	}
	public void setOverUsers(int overUsers) {
		this.overUsers = overUsers;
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
	public float getUserLastAmt() {
		return userLastAmt;
	}
	public void setUserLastAmt(float userLastAmt) {
		this.userLastAmt = userLastAmt;
	}
	
	public float getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(float userPoints) {
		this.userPoints = userPoints;
	}
	public int getUserPrincipal() {
		return userPrincipal;
	}
	public void setUserPrincipal(int userPrincipal) {
		this.userPrincipal = userPrincipal;
	}
	public int getUserRankTotal() {
		return userRankTotal;
	}
	public void setUserRankTotal(int userRankTotal) {
		this.userRankTotal = userRankTotal;
	}
	public float getUserTotalAmt() {
		return userTotalAmt;
	}
	public void setUserTotalAmt(float userTotalAmt) {
		this.userTotalAmt = userTotalAmt;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public int getTotalVF() {
		return totalVF;
	}
	public void setTotalVF(int totalVF) {
		this.totalVF = totalVF;
	}
	/**
	 * Lists the fields in alphabetical order but leaves out userPointsString and totalVF, so those
	 * two values never appear in this text. createDt is rendered through CreateDt's own toString,
	 * or as null when unset; an unset float prints as 0.0.
	 */
	@Override
	public String toString() {
		return "LcbUserAccountData [abEmpNo=" + abEmpNo + ", accountType="
				+ accountType + ", buid=" + buid + ", channelid=" + channelid
				+ ", chiname=" + chiname + ", companyid=" + companyid
				+ ", createDt=" + createDt + ", createDtString="
				+ createDtString + ", email=" + email + ", id=" + id
				+ ", idcardType=" + idcardType + ", idcardno=" + idcardno
				+ ", mobphone=" + mobphone + ", nickname=" + nickname
				+ ", note1=" + note1 + ", note2=" + note2 + ", note3=" + note3
				+ ", overUsers=" + overUsers + ", pwd=" + pwd
				+ ", referrerType=" + referrerType + ", sourceCode="
				+ sourceCode + ", status=" + status + ", updateDt="
				+ updateDt + ", updateDtString=" + updateDtString
				+ ", userLastAmt=" + userLastAmt + ", userPoints="
				+ userPoints + ", userPrincipal=" + userPrincipal
				+ ", userRankTotal=" + userRankTotal + ", userTotalAmt="
				+ userTotalAmt + ", username=" + username + "]";
	}
	
	
}
