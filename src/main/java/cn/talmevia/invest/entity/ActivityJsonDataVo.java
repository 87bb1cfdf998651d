/*
 * Read-only holder of titile, pciurl and pichref, with a getter for each and a toString for
 * logging. The private fields have no setters or constructor, so they can only be filled by
 * reflection or Java deserialization.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class ActivityJsonDataVo implements Serializable {
	private String titile;
	private String pciurl;
	private String pichref;
	public String getTitile() {
		return titile;
	}
	public String getPciurl() {
		return pciurl;
	}
	public String getPichref() {
		return pichref;
	}
	
	@Override
	public String toString() {
		return "ActivityJsonDataVo [titile=" + titile + ", pciurl=" + pciurl
				+ ", pichref=" + pichref + "]";
	}
	
	
}
