/*
 * Bean for a registration reply: a result code that is compared against 0000 for success, and a
 * message text. Both fields stay null when they are absent from the reply.
 */
package com.ab.lcb.model;

/**
 * 注册时服务端返回的结果
 */
public class LcbUserInterData {

	private String resultCode;// "0000"成功
	private String resultMsg;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	@Override
	public String toString() {
		return "LcbUserInterData [resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
	}
}
