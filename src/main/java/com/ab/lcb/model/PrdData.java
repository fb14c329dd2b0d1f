/*
 * One page of the product list with its Result items and paging state. When the reply omits them,
 * nextPageNumber stays 0, hasNextPage false and result null.
 */
package com.ab.lcb.model;

import java.util.List;

/**
 * 产品列表一页的数据
 */
public class PrdData {

	private List<Result> result;// 本页产品
	private int nextPageNumber;// 下一页页码
	private boolean hasNextPage;// 是否有下一页

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	public int getNextPageNumber() {
		return nextPageNumber;
	}

	public void setNextPageNumber(int nextPageNumber) {
		this.nextPageNumber = nextPageNumber;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	@Override
	public String toString() {
		return "PrdData [result=" + result + ", nextPageNumber=" + nextPageNumber
				+ ", hasNextPage=" + hasNextPage + "]";
	}
}
