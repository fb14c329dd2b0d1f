/*
 * Holds four start values: a long bonus amount, a game-on flag kept as a String rather than a
 * boolean, a remaining count and ljCnt. The four-argument constructor fills them all at once; the
 * empty one leaves 0 and null until the setters run.
 */
package com.ab.lcb.model;

/**
 * 摇一摇开场的信息
 */
public class ShakeStartInfo {

	private long bonusAmt;
	private String isGameOn;
	private int remainYyyCnt;
	private int ljCnt;//垃圾箱数量
	
	
	public ShakeStartInfo() {
		
	}


	public ShakeStartInfo(long bonusAmt, String isGameOn, int remainYyyCnt,
			int ljCnt) {
		this.bonusAmt = bonusAmt;
		this.isGameOn = isGameOn;
		this.remainYyyCnt = remainYyyCnt;
		this.ljCnt = ljCnt;
	}


	public long getBonusAmt() {
		return bonusAmt;
	}


	public void setBonusAmt(long bonusAmt) {
		this.bonusAmt = bonusAmt;
	}


	public String getIsGameOn() {
		return isGameOn;
	}


	public void setIsGameOn(String isGameOn) {
		this.isGameOn = isGameOn;
	}


	public int getRemainYyyCnt() {
		return remainYyyCnt;
	}


	public void setRemainYyyCnt(int remainYyyCnt) {
		this.remainYyyCnt = remainYyyCnt;
	}


	public int getLjCnt() {
		return ljCnt;
	}


	public void setLjCnt(int ljCnt) {
		this.ljCnt = ljCnt;
	}


	@Override
	public String toString() {
		return "ShakeStartInfo [bonusAmt=" + bonusAmt + ", isGameOn="
				+ isGameOn + ", remainYyyCnt=" + remainYyyCnt + ", ljCnt="
				+ ljCnt + "]";
	}

	
}
