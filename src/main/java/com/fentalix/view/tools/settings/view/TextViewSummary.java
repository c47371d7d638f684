/*
 * Summary text view sized from DialogResources.summaryTextSize. When the colour pair is set, an
 * enabled row shows its first colour and a disabled row its second.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** The summary line under a setting row's title. */
public class TextViewSummary extends TextView {

	public TextViewSummary(Context context) {
		super(context);
		setTextSize(DialogResources.summaryTextSize);
		ColorStateList colors = DialogResources.colors(DialogResources.summaryTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
	}
}
