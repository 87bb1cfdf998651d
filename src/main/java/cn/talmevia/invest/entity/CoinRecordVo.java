/*
 * Envelope of success, code, msg and toUrl around a CoinRecordJsonDataVo payload. Only that
 * payload has a getter; the other fields appear only in toString.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class CoinRecordVo implements Serializable {
	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private CoinRecordJsonDataVo jsonData;
	public CoinRecordJsonDataVo getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "CoinRecordVo [success=" + success + ", code=" + code + ", msg="
				+ msg + ", toUrl=" + toUrl + ", jsonData=" + jsonData + "]";
	}
	
	
}
