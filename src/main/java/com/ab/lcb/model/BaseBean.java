/*
 * Envelope for every server reply, filled by FastJsonRequest. It holds the status code and
 * message, the data field both as a parsed object and as text, an optional parsed list, and
 * account id and token fields.
 */
package com.ab.lcb.model;

import java.util.List;

/**
 * 服务端返回的统一格式：{errorCode, msg, data, dataList, accountid, token}
 * data is parsed to the requested class, dataStr keeps the text of the data field (a JSON
 * object's text or a plain string), dataList holds the list parsed to the same class.
 */
public class BaseBean<T> {

	private String errorCode;// "0000"成功，"9998"登录失效
	private String msg;
	/**
	 * Null when the reply had no data field; when the type argument is String it holds the same
	 * text as dataStr.
	 */
	private T data;
	private String dataStr;
	private List<T> dataList;
	private String accountid;
	private String token;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getDataStr() {
		return dataStr;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Prints dataStr rather than data, so the output is the text the server sent.
		return "BaseBean [errorCode=" + errorCode + ", msg=" + msg + ", dataStr=" + dataStr
				+ ", dataList=" + dataList + ", accountid=" + accountid + ", token=" + token + "]";
	}
}
