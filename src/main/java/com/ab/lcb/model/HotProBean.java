/*
 * Holds one list of HotItem entries under the result key; it stays null when the reply has no such
 * key.
 */
package com.ab.lcb.model;

import java.util.List;

/**
 * 热门产品列表
 */
public class HotProBean {

	private List<HotItem> result;

	public List<HotItem> getResult() {
		return result;
	}

	public void setResult(List<HotItem> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "HotProBean [result=" + result + "]";
	}
}
