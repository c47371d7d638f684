/*
 * On click, copies the text of the string resource wpdetail_operation_layout_qq_value to the
 * clipboard, then shows a short toast with that text followed by the clip_success text.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.fentalix.tool.ResourceLookup;

final class CopyQqClickListener implements View.OnClickListener {
	
	private HelpProject project;
	
	CopyQqClickListener(HelpProject project) {
		this.project = project;
	}
	
	/**
	 * The warning is suppressed because this uses the older android.text.ClipboardManager, whose
	 * setText is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager)project.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(project.getResources().getString(ResourceLookup.getStringId(project, "wpdetail_operation_layout_qq_value")));
        // The value and the clip_success text are joined with no separator between them.
        Toast.makeText(project, project.getResources().getString(ResourceLookup.getStringId(project, "wpdetail_operation_layout_qq_value")) + project.getResources().getString(ResourceLookup.getStringId(project, "clip_success")), Toast.LENGTH_SHORT).show();
	}
}
