/*
 * Eight public string fields and no methods; every value, including ids, status and region names,
 * is kept as text.
 */
package cn.talmevia.invest.entity;

public class AddressJsonDataVo {
	public String addressee;
	public String detailAddress;
	public String userMobile;
	public String deliveryAddressId;
	public String status;
	public String province;
	public String city;
	public String town;
}
