/*
 * Envelope of success, code, msg and toUrl that wraps a list of AddressJsonDataVo entries. Only
 * the list has a getter, and toString prints the envelope.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;
import java.util.List;

public class AddressItemVo implements Serializable {
	private String success;
	private String code;
	private String msg;
	private String toUrl;
	private List<AddressJsonDataVo> jsonData;
	/**
	 * Returns the stored list itself, not a copy, and null if jsonData was never set.
	 */
	public List<AddressJsonDataVo> getJsonData() {
		return jsonData;
	}
	@Override
	public String toString() {
		return "AddressItemVo [success=" + success + ", code=" + code
				+ ", msg=" + msg + ", toUrl=" + toUrl + ", jsonData="
				+ jsonData + "]";
	}
	
	
}
