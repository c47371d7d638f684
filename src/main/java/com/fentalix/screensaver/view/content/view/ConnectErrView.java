/*
 * Abstract error panel for a failed connection. It inflates the web-closed layout and attaches
 * listeners to its settings and retry buttons, each given this view. It then passes the text view
 * and both buttons to bindViews so a subclass can fill them in. Both constructors run initView, so
 * bindViews runs inside the superclass constructor, before the subclass's own field initializers
 * have run.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ConnectErrView extends LinearLayout {
    public ConnectErrView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    public ConnectErrView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View placeholderView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), "layout_web_closed"), null);
        placeholderView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addView(placeholderView);
        Button setting = (Button) placeholderView.findViewById(ResourceHelper.getViewId(getContext(), "content_web_settings"));
        setting.setOnClickListener(new ConnectErrSettingsListener(this));
        Button retry = (Button) placeholderView.findViewById(ResourceHelper.getViewId(getContext(), "content_web_refresh"));
        retry.setOnClickListener(new ConnectErrRetryListener(this));
        TextView message = (TextView) placeholderView.findViewById(ResourceHelper.getViewId(getContext(), "combain_web_closed_text"));
        bindViews(message, setting, retry);
        // The panel fills its parent in both directions once it is built.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    public abstract void onRetry();

    /**
     * Called once during construction with the views found in the inflated layout.
     */
    public abstract void bindViews(TextView messageView, Button settingsButton, Button retryButton);

    public abstract void onSettings();
}
