package com.fentalix.controler.tools.entry;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * A copy of an entry made to be shown with another icon (setIcon) without touching the entry the
 * feed keeps.
 */
public class IconEntry extends Entry {
	public IconEntry(Entry source) {
		super(source);
	}
}
