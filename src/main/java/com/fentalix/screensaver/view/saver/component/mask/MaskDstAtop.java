package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode DST_ATOP.
 */
public class MaskDstAtop extends MaskItem {

	public MaskDstAtop(Context context) {
		super(context, PorterDuff.Mode.DST_ATOP);
	}
}
