/*
 * One record of five strings. time, coinName, hisCoinAmt and weekCoinAmt have getters, while
 * monthCoinAmt can be read only through toString. Amounts are kept as strings, so callers parse
 * them before arithmetic.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class CoinRecordListVo implements Serializable {
	private String time;
	private String coinName;
	private String monthCoinAmt;
	private String hisCoinAmt;
	private String weekCoinAmt;
	public String getCoinName() {
		return coinName;
	}
	public String getHisCoinAmt() {
		return hisCoinAmt;
	}
	public String getTime() {
		return time;
	}
	public String getWeekCoinAmt() {
		return weekCoinAmt;
	}
	/**
	 * Lists coinName first, not in field order, and is the only output that includes monthCoinAmt.
	 */
	@Override
	public String toString() {
		return "CoinRecordListVo [coinName=" + coinName + ", monthCoinAmt="
				+ monthCoinAmt + ", hisCoinAmt=" + hisCoinAmt + ", time="
				+ time + ", weekCoinAmt=" + weekCoinAmt + "]";
	}
	
	
}
