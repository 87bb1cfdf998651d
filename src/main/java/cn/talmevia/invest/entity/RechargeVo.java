/*
 * BigDecimal recAmt and checkAmt, string status and bill number, and a long createDate that
 * defaults to 0.
 */
package cn.talmevia.invest.entity;

import java.math.BigDecimal;

public class RechargeVo {
    public BigDecimal recAmt;

    public String statusStr;

    public String payBillNum;

    public BigDecimal checkAmt;

    public long createDate;
}
