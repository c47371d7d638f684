package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.RegionItem;

/**
 * The background items of a theme, read from their folder.
 */
public class BackgroundGroup extends RegionItem {

	public BackgroundGroup(Context context) {
		super(context);
	}
}
