/*
 * Read-only holder of unusedCoin, chance and commodityId, with getters and a toString. It has no
 * setters or constructor, so reflection or Java deserialization must fill the private fields.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class CoinKanJsonDataVo  implements  Serializable {
	private String unusedCoin ;
	private String chance;
	private String commodityId;
	public String getUnusedCoin() {
		return unusedCoin;
	}
	public String getChance() {
		return chance;
	}
	public String getCommodityId() {
		return commodityId;
	}
	@Override
	public String toString() {
		return "CoinKanJsonDataVo [unusedCoin=" + unusedCoin + ", chance="
				+ chance + ", commodityId=" + commodityId + "]";
	}
	
	
}
