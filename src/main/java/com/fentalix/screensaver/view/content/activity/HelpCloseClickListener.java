/*
 * Finishes the HelpProject activity when the bound view is clicked.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

final class HelpCloseClickListener implements View.OnClickListener {
	
	private HelpProject project;
	
	HelpCloseClickListener(HelpProject project) {
		this.project = project;
	}
	
	@Override
	public final void onClick(View v) {
		project.finish();
	}
}
