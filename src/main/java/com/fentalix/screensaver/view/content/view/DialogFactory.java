/*
 * Builds dialogs in code rather than from layouts. One is a non-cancelable wait dialog that stacks
 * a title view over a content view. The other is a shown exit dialog with share, exit and cancel
 * buttons whose listeners receive that dialog and the activity. The package-private helpers
 * shareUrl and shareAndFinish send a url as plain text through a chooser, and shareAndFinish also
 * finishes the activity.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

/**
 * 创建应用中的等待提示框和退出分享提示框.
 */
public final class DialogFactory {

	/**
	 * The private constructor leaves only static use.
	 */
	private DialogFactory() {
	}

	/**
	 * 等待提示框：上方为titleView，下方为contentView，不能被返回键取消.
	 */
	public static Dialog createDialog(Activity activity, View titleView, View contentView) {
		Dialog dialog = new Dialog(activity);
		// This must come before setContentView, because requesting a window feature after content
		// is added throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Neither the back key nor a touch outside dismisses it, so the caller has to dismiss it.
		dialog.setCancelable(false);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// Both views span the full width and take only the height they need; either view already
		// having a parent makes addView throw.
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(root);
		return dialog;
	}

	/**
	 * 退出时的分享提示框：“分享”分享url后退出，“退出”直接退出，“取消”只关闭提示框.<br/>
	 * contentView不为null时显示在提示文字下方.
	 */
	public static void showShareDialog(Activity activity, View contentView, String url) {
		// Unlike createDialog, this dialog keeps the default and stays cancelable.
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(ResourceLookup.getDrawableId(activity, "dialog_message_bg"));
		TextView message = new TextView(activity);
		message.setText(ResourceLookup.getStringId(activity, "dialog_share_message"));
		root.addView(message);
		if (contentView != null) {
			// A view can have only one parent, so it is detached first and addView does not throw
			// when the same view is passed again.
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			root.addView(contentView);
		}
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Buttons run left to right: share, exit, cancel.
		addButton(activity, buttons, "dialog_share_share", new DialogFinishListener(dialog, true, activity, url));
		addButton(activity, buttons, "dialog_share_exit", new FinishActivityListener(dialog, activity));
		addButton(activity, buttons, "dialog_share_cancel", new CloseDialogListener(dialog));
		root.addView(buttons);
		dialog.setContentView(root);
		dialog.show();
	}

	private static void addButton(Context context, LinearLayout parent, String textName, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(ResourceLookup.getStringId(context, textName));
		button.setOnClickListener(listener);
		// Width 0 with weight 1 gives each button an equal share of the row.
		parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 分享url后结束context所在的Activity.
	 */
	static void shareAndFinish(Context context, String url) {
		// The context must be an Activity, or the cast throws; the chooser is started before the
		// activity finishes.
		shareUrl(context, url);
		((Activity) context).finish();
	}

	/**
	 * 以文本方式分享url，由用户选择分享到哪个应用.
	 */
	static void shareUrl(Context context, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The url is appended directly to the dialog_share_text string with no separator; a null
		// url appends the text "null".
		send.putExtra(Intent.EXTRA_TEXT, context.getString(ResourceLookup.getStringId(context, "dialog_share_text")) + url);
		Intent chooser = Intent.createChooser(send, context.getString(ResourceLookup.getStringId(context, "dialog_share_share")));
		// NEW_TASK allows this to start from a context that is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
