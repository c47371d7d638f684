package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode DST_IN.
 */
public class MaskDstIn extends MaskItem {

	public MaskDstIn(Context context) {
		super(context, PorterDuff.Mode.DST_IN);
	}
}
