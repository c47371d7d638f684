package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode SRC_IN.
 */
public class MaskSrcIn extends MaskItem {

	public MaskSrcIn(Context context) {
		super(context, PorterDuff.Mode.SRC_IN);
	}
}
