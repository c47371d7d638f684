/*
 * Shows an application's name in the dialog message colours when the screen has set them;
 * otherwise the default text colours stay.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/** An application's name in a chooser row. */
public class AppLabelView extends TextView {

	public AppLabelView(Context context) {
		super(context);
		ColorStateList colors = DialogResources.colors(DialogResources.dialogMessageTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
	}
}
