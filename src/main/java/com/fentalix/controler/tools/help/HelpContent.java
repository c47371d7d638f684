package com.fentalix.controler.tools.help;

import java.util.ArrayList;
import java.util.List;

/**
 * The help screen's items, read from the "help" xml.
 */
public class HelpContent {
	private List helpList = new ArrayList();

	public List getHelpList() {
		return helpList;
	}

	public void setHelpList(List helpList) {
		this.helpList = helpList;
	}
}
