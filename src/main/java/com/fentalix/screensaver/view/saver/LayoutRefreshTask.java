/*
 * Ticks a ScreenSaverLayout: calls update() on each child, then reposts the layout's tickRunnable
 * on its handler 10 ms later.
 */
package com.fentalix.screensaver.view.saver;

import com.fentalix.screensaver.view.saver.component.SaverItem;

final class LayoutRefreshTask
    implements Runnable
{

	private ScreenSaverLayout layout;

	LayoutRefreshTask(ScreenSaverLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final void run()
	{
		// Every child must be a SaverItem, or the cast throws ClassCastException.
		for(int i = 0; i < layout.getChildCount(); i++)
			((SaverItem)layout.getChildAt(i)).update();

		layout.handler.postDelayed(layout.tickRunnable, 10L);
	}
}
