package com.fentalix.controler.tools.entry.match;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One promoted entry (an app or a page) as the entry feed gives it: a title, an icon, the intent
 * that opens it (its extras carry the feed's own fields, e.g. "index", "Point"), and a status.
 */
public class Entry {
	private String title;
	private Bitmap icon;
	private Intent intent = new Intent();
	private int status;

	public Entry() {
	}

	/** a copy of another entry */
	public Entry(Entry source) {
		this.title = source.title;
		this.icon = source.icon;
		this.intent = new Intent(source.intent);
		this.status = source.status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
