/*
 * Holds the point unit read from the paying parameters, kept as the raw string.
 */
package com.fentalix.da.wrapper.activity;

/**
 * The paying parameters read from point/view_xml/payingparams.xml.
 */
public class PayingParams {
	private String payPointUnit;

	public String getPayPointUnit() {
		return this.payPointUnit;
	}

	public void setPayPointUnit(String payPointUnit) {
		this.payPointUnit = payPointUnit;
	}
}
