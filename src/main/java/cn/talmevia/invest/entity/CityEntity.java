/*
 * Region node with code, name and parentId strings; nodes link to their parent through parentId.
 */
package cn.talmevia.invest.entity;

public class CityEntity {
	public String code;
	public String parentId;// 父节点
	public String name;
}
