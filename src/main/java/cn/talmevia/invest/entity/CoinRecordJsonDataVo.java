/*
 * Payload holding unusedCoin and two lists of CoinRecordListVo, weekdata and dataist. The getters
 * return the stored lists themselves, and toString nests each item's own toString.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;
import java.util.List;

public class CoinRecordJsonDataVo implements Serializable {
	private List<CoinRecordListVo> weekdata;
	private String unusedCoin;
	private List<CoinRecordListVo> dataist;
	public List<CoinRecordListVo> getWeekdata() {
		return weekdata;
	}
	public String getUnusedCoin() {
		return unusedCoin;
	}
	public List<CoinRecordListVo> getDataist() {
		return dataist;
	}
	@Override
	public String toString() {
		return "CoinRecordJsonDataVo [weekdata=" + weekdata + ", unusedCoin="
				+ unusedCoin + ", dataist=" + dataist + "]";
	}
	
	
}
