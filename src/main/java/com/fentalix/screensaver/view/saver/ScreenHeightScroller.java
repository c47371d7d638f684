/*
 * Sizes content from the display height. Height is the full display height, and width is i *
 * height / j, e.g. i=960, j=800 and height 1920 give 2304.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.view.Display;

import com.fentalix.view.tools.anim.AnimContext;

public final class ScreenHeightScroller extends AnimContext
{
	public ScreenHeightScroller(MovingWallpaperEngine engine, Context context)
	{
		super(context);
	}

	@Override
	public final int computeWidth(int i, int j, Display display)
	{
		return i * display.getHeight() / j;
	}

	@Override
	public final int computeHeight(Display display)
	{
		return display.getHeight();
	}
}
