package com.fentalix.controler.tools.setting.model;

/** A free text setting; the summary shows its value. */
public class StringSetting extends Setting {

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getSummary() {
		if (value != null) {
			setSummary((String) value);
		}
		return super.getSummary();
	}
}
