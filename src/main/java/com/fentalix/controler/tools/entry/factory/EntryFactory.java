package com.fentalix.controler.tools.entry.factory;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * Makes the entry to show from a source entry; a status of 0 or more replaces the source's, -1
 * keeps it.
 */
public final class EntryFactory {
	private EntryFactory() {
	}

	public static Entry create(int status, Entry source) {
		Entry entry = new Entry(source);
		if (status >= 0) {
			entry.setStatus(status);
		}
		return entry;
	}
}
