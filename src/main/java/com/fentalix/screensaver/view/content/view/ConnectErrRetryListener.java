/*
 * Forwards any click to onRetry() of the ConnectErrView given at construction, whatever view was
 * clicked.
 */
package com.fentalix.screensaver.view.content.view;

import android.view.View;

final class ConnectErrRetryListener implements View.OnClickListener {
    private ConnectErrView connectErrView;

    ConnectErrRetryListener(final ConnectErrView view) {
        this.connectErrView = view;
    }

    @Override
    public final void onClick(final View v) {
        this.connectErrView.onRetry();
    }
}
