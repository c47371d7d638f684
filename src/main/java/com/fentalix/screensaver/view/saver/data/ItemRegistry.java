package com.fentalix.screensaver.view.saver.data;

import com.fentalix.controler.tools.ClickRect;
import com.fentalix.weather.weatherIf.ScreenRegion;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A named set of screen regions sharing one click rectangle. The click rectangle must be set before
 * matches is called.
 */
public final class ItemRegistry {
	private ArrayList items = new ArrayList();
	private String name = "";
	private ClickRect clickRect;

	public final String getName() {
		return name;
	}

	public final void setName(String n) {
		name = n;
	}

	public final void setClickRect(ClickRect c) {
		clickRect = c;
	}

	public final void addItem(ScreenRegion item) {
		items.add(item);
	}

	public final boolean matches(int x, int y) {
		return clickRect.contains(x, y);
	}

	/**
	 * Returns the first region added that contains the point, or null. Where regions overlap, the
	 * order of addItem decides.
	 */
	public final ScreenRegion findItem(int x, int y) {
		ScreenRegion item = null;
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			ScreenRegion i = (ScreenRegion) iter.next();
			if (i.contains(x, y)) {
				item = i;
				break;
			}
		}
		return item;
	}
}
