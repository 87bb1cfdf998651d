/*
 * Envelope of success, code, msg and toUrl around an OrderJsonDataVo payload. Only the payload has
 * a getter; the other four fields show only in toString.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class OrderXqVo implements Serializable {
	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private OrderJsonDataVo jsonData;
	public OrderJsonDataVo getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "OrderXqVo [success=" + success + ", code=" + code + ", msg="
				+ msg + ", toUrl=" + toUrl + ", jsonData=" + jsonData + "]";
	}
	
	
}
