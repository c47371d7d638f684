package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;

/**
 * A background image of the theme.
 */
public class BackgroundItem extends BaseImageItem {

	public BackgroundItem(Context context) {
		super(context);
	}
}
