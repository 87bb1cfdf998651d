/*
 * Envelope of success, code, msg and toUrl around a single CoinKanJsonDataVo payload. Only the
 * payload has a getter, and it returns null while unset.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class CoinKanVo implements Serializable {
	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private CoinKanJsonDataVo jsonData;
	public CoinKanJsonDataVo getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "CoinKanVo [success=" + success + ", code=" + code + ", msg="
				+ msg + ", toUrl=" + toUrl + ", jsonData=" + jsonData + "]";
	}
	
	
}
