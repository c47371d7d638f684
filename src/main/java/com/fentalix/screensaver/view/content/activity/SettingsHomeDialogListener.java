/*
 * Click handler that shows a HomeChooserDialog on SettingsHomeActivity; each click builds a new
 * dialog instead of reusing an earlier one.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.view.content.dialog.HomeChooserDialog;

final class SettingsHomeDialogListener implements OnClickListener {

	private SettingsHomeActivity activity;

	SettingsHomeDialogListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike HomeChooserClickListener, this opens the chooser without marking install over.
		new HomeChooserDialog(activity).show();
	}
}
