/*
 * A serializable holder for one prize, passed between the three shake screens under the
 * "ShakeResultDto" extra. All six fields are text, so senders convert numbers before setting them.
 * toString prints every field except gameCount.
 */
package com.ab.lcb.activity.shake;

import java.io.Serializable;

public class ShakeResultDto implements Serializable {
	/**
	 * A fixed value, so the class keeps the same serialized identity when the object goes through
	 * an Intent extra.
	 */
	private static final long serialVersionUID = 1L;
	private String goldName;
	private String goldUse;
	private String goldSum;
	private String goldDays;
	private String goldPeriod;
	private String gameCount;

	public ShakeResultDto() {
		super();
	}

	/**
	 * The parameters are in the same order as the fields they fill.
	 */
	public ShakeResultDto(String goldName, String goldUse, String goldSum,
			String goldDays, String goldPeriod, String gameCount) {
		super();
		this.goldName = goldName;
		this.goldUse = goldUse;
		this.goldSum = goldSum;
		this.goldDays = goldDays;
		this.goldPeriod = goldPeriod;
		this.gameCount = gameCount;
	}

	/**
	 * The number of chances left; ShakeActivity fills it from the remaining count with
	 * String.valueOf.
	 */
	public String getGameCount() {
		return gameCount;
	}

	public void setGameCount(String gameCount) {
		this.gameCount = gameCount;
	}

	public String getGoldName() {
		return goldName;
	}

	public void setGoldName(String goldName) {
		this.goldName = goldName;
	}

	public String getGoldUse() {
		return goldUse;
	}

	public void setGoldUse(String goldUse) {
		this.goldUse = goldUse;
	}

	public String getGoldSum() {
		return goldSum;
	}

	public void setGoldSum(String goldSum) {
		this.goldSum = goldSum;
	}

	public String getGoldDays() {
		return goldDays;
	}

	public void setGoldDays(String goldDays) {
		this.goldDays = goldDays;
	}

	public String getGoldPeriod() {
		return goldPeriod;
	}

	public void setGoldPeriod(String goldPeriod) {
		this.goldPeriod = goldPeriod;
	}

	/**
	 * Returns the fixed serialization id of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ShakeResultDto [goldName=" + goldName + ", goldUse=" + goldUse
				+ ", goldSum=" + goldSum + ", goldDays=" + goldDays
				+ ", goldPeriod=" + goldPeriod + "]";
	}

}
