package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.fentalix.tool.ResourceLookup;

/**
 * The dialog shown while the engine waits for points or switch data.
 */
public final class LoadingDialog {
	private LoadingDialog() {
	}

	/**
	 * Not shown yet, and not cancelable, so the wait ends only when the engine closes it.
	 */
	public static Dialog create(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(ResourceLookup.getStringId(context, "da_loading")));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
