/*
 * Text field at least three lines high. Its text colours come from
 * DialogResources.dialogMessageTextColors when a screen set them; while that pair is null the
 * platform colours stay.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.EditText;

/** The text field of the text setting dialog. */
public class EditTextInput extends EditText {

	public EditTextInput(Context context) {
		super(context);
		setMinLines(3);
		ColorStateList colors = DialogResources.colors(DialogResources.dialogMessageTextColors);
		if (colors != null) {
			setTextColor(colors);
		}
	}
}
