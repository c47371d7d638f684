package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.CheckBox;

/** The on/off box of a setting row. */
public class CheckBoxModule extends CheckBox {

	public CheckBoxModule(Context context) {
		super(context);
		if (DialogResources.checkboxDrawable != 0) {
			setButtonDrawable(DialogResources.checkboxDrawable);
		}
	}
}
