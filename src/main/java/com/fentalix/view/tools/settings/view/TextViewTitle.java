/*
 * Title text view sized from DialogResources.titleTextSize. The title colour pair is applied as
 * enabled and disabled colours only when a screen has set it.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** The title line of a setting row. */
public class TextViewTitle extends TextView {

	public TextViewTitle(Context context) {
		super(context);
		setTextSize(DialogResources.titleTextSize);
		ColorStateList colors = DialogResources.colors(DialogResources.titleTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
	}
}
