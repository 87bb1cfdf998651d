/*
 * Envelope of success, code, msg and toUrl around an InteracrJsonDataVo payload. Only the payload
 * has a getter, and it returns null while unset.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class InteractVo  implements Serializable {

	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private InteracrJsonDataVo jsonData;
	public InteracrJsonDataVo getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "InteractVo [success=" + success + ", code=" + code + ", msg="
				+ msg + ", toUrl=" + toUrl + ", jsonData=" + jsonData + "]";
	}
	
	
}
