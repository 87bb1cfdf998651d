/*
 * Read-only holder of referralCode and promotionUrl with getters and a toString. Its private
 * fields have no setters, so only reflection or Java deserialization fills them.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class InteracrJsonDataVo implements Serializable {
	private String referralCode;
	private String promotionUrl;
	public String getReferralCode() {
		return referralCode;
	}
	public String getPromotionUrl() {
		return promotionUrl;
	}
	@Override
	public String toString() {
		return "InteracrJsonDataVo [referralCode=" + referralCode
				+ ", promotionUrl=" + promotionUrl + "]";
	}
	
	
}
