package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.RadioGroup;

/** The group that keeps one choice of a choice dialog checked. */
public class RadioGroupView extends RadioGroup {

	public RadioGroupView(Context context) {
		super(context);
	}
}
