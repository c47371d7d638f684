/*
 * Wraps one AlertDialog that the constructor builds with a title, a message and two buttons. Each
 * button's listener forwards to positiveEvent or negativeEvent, where the subclass acts. show and
 * dismiss pass straight to that single dialog, so a subclass only supplies the two handlers.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带确定和取消两个按钮的提示框.<br/>
 * 子类在positiveEvent和negativeEvent中处理按钮事件，并自行调用dismiss关闭提示框.
 */
public abstract class InstallDialog {
	private final AlertDialog dialog;

	public InstallDialog(Context context, String title, String message, String positiveStr, String negativeStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The platform AlertDialog also closes itself after a button listener returns, so
				// the dialog is already closing when this handler runs.
				positiveEvent();
			}
		});
		builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				negativeEvent();
			}
		});
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}

	/**
	 * 关闭提示框.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();
}
