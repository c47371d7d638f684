package com.fentalix.controler.tools.setting.model;

import java.util.ArrayList;

/** A setting that holds the index of one of its entries, the summary texts of settings.xml. */
public class ChoiceSetting extends Setting {
	private ArrayList entries = new ArrayList();

	public void setValue(int value) {
		this.value = Integer.valueOf(value);
	}

	/** Adds one entry; entries keep the order of the file. */
	public void setChoice(String choice) {
		entries.add(choice);
	}

	public ArrayList getEntries() {
		return entries;
	}

	@Override
	public String getSummary() {
		int index = value == null ? -1 : ((Integer) value).intValue();
		if (index >= 0 && index < entries.size()) {
			setSummary((String) entries.get(index));
		}
		return super.getSummary();
	}
}
