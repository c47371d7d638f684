package com.fentalix.screensaver.view.saver.component.unlock;

import android.content.Context;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;

/**
 * The image that the finger drags to unlock; the layout gives its moves in its anim_control.
 */
public class UnlockItem extends BaseImageItem {

	public UnlockItem(Context context) {
		super(context);
	}
}
