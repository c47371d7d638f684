package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;

/**
 * An image that is drawn onto the items below it with a Porter-Duff mode, to cut or clip them.
 */
abstract class MaskItem extends BaseImageItem {

	MaskItem(Context context, PorterDuff.Mode mode) {
		super(context);
		getPaint().setXfermode(new PorterDuffXfermode(mode));
	}
}
