package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode SRC_ATOP.
 */
public class MaskSrcAtop extends MaskItem {

	public MaskSrcAtop(Context context) {
		super(context, PorterDuff.Mode.SRC_ATOP);
	}
}
