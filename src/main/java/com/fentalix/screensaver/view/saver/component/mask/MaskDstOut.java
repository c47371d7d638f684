package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode DST_OUT.
 */
public class MaskDstOut extends MaskItem {

	public MaskDstOut(Context context) {
		super(context, PorterDuff.Mode.DST_OUT);
	}
}
