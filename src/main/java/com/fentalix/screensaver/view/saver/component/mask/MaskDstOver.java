package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * A mask image drawn in mode DST_OVER.
 */
public class MaskDstOver extends MaskItem {

	public MaskDstOver(Context context) {
		super(context, PorterDuff.Mode.DST_OVER);
	}
}
