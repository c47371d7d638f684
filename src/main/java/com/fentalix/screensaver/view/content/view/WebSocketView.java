/*
 * Error panel declared in layouts for a failed list load. Retry broadcasts
 * screen_web_socket_refresh with the view's tag as "value", and settings opens the wireless
 * settings. It differs from WebDisconnectView only in its message and this tagged broadcast.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

/**
 * 列表加载失败时显示的面板（写在布局中）：“刷新”广播screen_web_socket_refresh让列表重新加载，
 * “设置”打开网络设置.
 */
public class WebSocketView extends ConnectErrView {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public WebSocketView(Context context, AttributeSet set) {
		super(context, set);
	}

	/**
	 * The tag must be a String or null; a tag of any other type makes the cast throw.
	 */
	@Override
	public void onRetry() {
		// 布局中的tag即广播的value（如组合页的"-5"），由收到的页面据此重新加载
		getContext().sendBroadcast(new Intent("screen_web_socket_refresh").putExtra("value", (String) getTag()));
	}

	@Override
	public void bindViews(TextView messageView, Button settingsButton, Button retryButton) {
		messageView.setText(ResourceLookup.getStringId(getContext(), "web_socket_message"));
		settingsButton.setText(ResourceLookup.getStringId(getContext(), "web_settings"));
		retryButton.setText(ResourceLookup.getStringId(getContext(), "web_refresh"));
	}

	@Override
	public void onSettings() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
