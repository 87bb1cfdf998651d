/*
 * Page of OrderResultVo rows with totalCount kept as a string.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListVo implements Serializable {
	public List<OrderResultVo> result;

	public String totalCount;
}
