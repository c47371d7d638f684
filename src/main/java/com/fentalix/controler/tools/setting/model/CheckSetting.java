package com.fentalix.controler.tools.setting.model;

/** An on/off setting; its summary follows its state when summary_on and summary_off are given. */
public class CheckSetting extends Setting {
	private String summaryOn;
	private String summaryOff;

	public void setSummaryOn(String summaryOn) {
		this.summaryOn = summaryOn;
	}

	public void setSummaryOff(String summaryOff) {
		this.summaryOff = summaryOff;
	}

	public void setValue(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	@Override
	public String getSummary() {
		String state = Boolean.TRUE.equals(value) ? summaryOn : summaryOff;
		return state != null ? state : super.getSummary();
	}
}
