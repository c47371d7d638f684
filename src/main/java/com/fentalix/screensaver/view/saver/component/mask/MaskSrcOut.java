package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode SRC_OUT.
 */
public class MaskSrcOut extends MaskItem {

	public MaskSrcOut(Context context) {
		super(context, PorterDuff.Mode.SRC_OUT);
	}
}
