/*
 * Button styled once from the DialogResources statics when built. Text size is always applied; the
 * background and text colour are applied only when their ids are non-zero, so unset fields keep
 * the platform look.
 */
package com.fentalix.view.tools.settings.view;

import android.content.Context;
import android.widget.Button;

/** The confirm button at the foot of a setting dialog. */
public class ConfirmButton extends Button {

	public ConfirmButton(Context context) {
		super(context);
		setTextSize(DialogResources.buttonTextSize);
		if (DialogResources.buttonBackground != 0) {
			setBackgroundResource(DialogResources.buttonBackground);
		}
		if (DialogResources.buttonTextColor != 0) {
			setTextColor(getResources().getColor(DialogResources.buttonTextColor));
		}
	}
}
