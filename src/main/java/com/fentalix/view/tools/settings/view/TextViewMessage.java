package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** The heading of a setting dialog, drawn on the dialog title background. */
public class TextViewMessage extends TextView {

	public TextViewMessage(Context context) {
		super(context);
		setTextSize(DialogResources.dialogTitleTextSize);
		ColorStateList colors = DialogResources.colors(DialogResources.dialogTitleTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
		if (DialogResources.dialogTitleBackground != 0) {
			setBackgroundResource(DialogResources.dialogTitleBackground);
		}
	}
}
