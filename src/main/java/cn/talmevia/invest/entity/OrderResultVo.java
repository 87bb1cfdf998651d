/*
 * One order row of six public strings; amount, status and date are text, not numbers or dates.
 */
package cn.talmevia.invest.entity;

import java.io.Serializable;

public class OrderResultVo implements Serializable {
	

    public String orderId;

    public String orderStatus;

    public String orderAmt;

    public String orderNo;

    public String orderType;

    public String createDate;
}
