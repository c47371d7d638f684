/*
 * Records touch state for one gallery item: a press stores its x position in the shared adapter's
 * touchX, press and move set the holder's dragging flag, and a release clears the flag and asks
 * the adapter to refresh that item.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class GalleryDragListener implements View.OnTouchListener {
	private final GalleryItemHolder item;
	private ScreenGroupAdapter host;
	GalleryDragListener(ScreenGroupAdapter adapter, GalleryItemHolder holder){
		host = adapter;
		this.item = holder;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            host.touchX = (int) event.getX();
            item.dragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            item.dragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            item.dragging = false;
            host.queueViewRefresh(item);
        }
        // Returning false leaves the event unconsumed, so the view's own scroll and click handling
        // still runs after this bookkeeping.
        return false;
    }
}
