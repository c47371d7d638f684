/*
 * Builds one AlertDialog whose custom view is a single checkbox shown under the message. Each
 * button first reports the checkbox state to onNoMoreShow and then calls onPositive or onNegative,
 * so a subclass can store the choice before it acts on the answer. showDialog and dismissDialog
 * forward to that dialog.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 带“不再显示”选项的提示框.<br/>
 * 按下确定或取消时，先以选项的勾选状态调用onNoMoreShow，再调用onPositive或onNegative.
 */
public abstract class NoMoreShowDialog {
	private final AlertDialog dialog;
	private final CheckBox noMoreBox;

	public NoMoreShowDialog(Context context, String title, String message, String positiveStr, String negativeStr, String noMoreStr) {
		noMoreBox = new CheckBox(context);
		noMoreBox.setText(noMoreStr);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setView(noMoreBox);
		builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The box is read at click time, so the reported state is whatever was ticked
				// last. Closing by back or by an outside touch calls none of the three hooks.
				onNoMoreShow(noMoreBox.isChecked());
				onPositive();
			}
		});
		builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				onNoMoreShow(noMoreBox.isChecked());
				onNegative();
			}
		});
		dialog = builder.create();
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public abstract void onPositive();

	public abstract void onNegative();

	/**
	 * @param noMoreShow “不再显示”是否被勾选
	 */
	public abstract void onNoMoreShow(boolean noMoreShow);
}
