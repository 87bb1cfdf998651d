/*
 * Point with float x and y, an int index and a state taken from the three static codes.
 */
package cn.talmevia.invest.entity;

public class GusturePointEntity {

	/**
	 * Codes 0, 1 and 2 are distinct bit values, and each new point starts in STATE_NORMAL.
	 */
	public static int STATE_NORMAL = 0;// 正常
	public static int STATE_CHECK = 0x1;// 选中
	public static int STATE_CHECK_ERROR = 0x2;// 选中状态下的错误状态

	public int state = STATE_NORMAL;
	public int index = 0;
	public float x;
	public float y;

	public GusturePointEntity() {
	}

	/**
	 * Sets only the coordinates, so state stays STATE_NORMAL and index stays 0.
	 */
	public GusturePointEntity(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
