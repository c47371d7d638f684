/*
 * Error panel for when there is no network, overriding ConnectErrView's hooks. bindViews sets the
 * message and the button labels, retry broadcasts screen_web_not_refresh, and settings opens the
 * system wireless settings.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

/**
 * 无网络时代替内容显示的面板：“刷新”通知LSNetStateActivity重新加载，“设置”打开网络设置.
 */
public class WebDisconnectView extends ConnectErrView {

	public WebDisconnectView(Context context) {
		super(context);
	}

	@Override
	public void onRetry() {
		// The broadcast carries no extras, so any receiver registered for the action decides what
		// to reload.
		getContext().sendBroadcast(new Intent("screen_web_not_refresh"));
	}

	@Override
	public void bindViews(TextView messageView, Button settingsButton, Button retryButton) {
		messageView.setText(ResourceLookup.getStringId(getContext(), "web_disconnect_message"));
		settingsButton.setText(ResourceLookup.getStringId(getContext(), "web_settings"));
		retryButton.setText(ResourceLookup.getStringId(getContext(), "web_refresh"));
	}

	@Override
	public void onSettings() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK is added because getContext() may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
