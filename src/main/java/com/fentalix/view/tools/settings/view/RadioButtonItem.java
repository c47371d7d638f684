/*
 * Radio button styled once at construction. It takes the check drawable from
 * DialogResources.radioButtonDrawable when that is non-zero, and the enabled and disabled message
 * colours when the pair is set.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RadioButton;

/** One choice of a choice dialog. */
public class RadioButtonItem extends RadioButton {

	public RadioButtonItem(Context context) {
		super(context);
		if (DialogResources.radioButtonDrawable != 0) {
			setButtonDrawable(DialogResources.radioButtonDrawable);
		}
		ColorStateList colors = DialogResources.colors(DialogResources.dialogMessageTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
	}
}
