/*
 * Envelope of success, code, msg and toUrl around a WithdrawJsonDataVo payload. Only the payload
 * has a getter, and it returns null while unset.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class WithdrawVo implements Serializable {
	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private WithdrawJsonDataVo jsonData;
	public WithdrawJsonDataVo getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "WithdrawVo [success=" + success + ", code=" + code + ", msg="
				+ msg + ", toUrl=" + toUrl + ", jsonData=" + jsonData + "]";
	}
	
}
