/*
 * Payload with unlockAmt, visible only in toString, and an OrderListVo reached through getList.
 * Only reflection or deserialization can set either field.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class OrderJsonDataVo implements Serializable {
	private String unlockAmt;
	private OrderListVo list;
	public OrderListVo getList() {
		return list;
	}
	@Override
	public String toString() {
		return "OrderJsonDataVo [unlockAmt=" + unlockAmt + ", list=" + list
				+ "]";
	}
	
	
}
