/*
 * Seven public doubles holding min and max bounds for periods, rates and amounts plus baoAmt; each
 * defaults to 0.0.
 */
package cn.talmevia.invest.entity;

public class AutoKeepVO {
	 public double minPeriods;

	    public double minRate;

	    public double maxRate;

	    public double maxPeriods;

	    public double baoAmt;

	    public double minAmt;

	    public double maxAmt;
	
}
