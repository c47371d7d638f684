package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The lock screen's slot for a sliding panel (the quick bar or the unlock panel); the panel's view
 * is added into it.
 */
public class ContainerLayout extends RelativeLayout {

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
