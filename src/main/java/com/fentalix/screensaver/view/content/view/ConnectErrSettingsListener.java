/*
 * Click listener that forwards a tap to the onSettings hook of the ConnectErrView it was built
 * with, so each subclass decides which settings screen opens.
 */
package com.fentalix.screensaver.view.content.view;

import android.view.View;

final class ConnectErrSettingsListener implements View.OnClickListener {
    private ConnectErrView connectErrView;

    ConnectErrSettingsListener(final ConnectErrView view) {
        this.connectErrView = view;
    }

    @Override
    public final void onClick(final View v) {
        // Forwards the click to ConnectErrView.onSettings().
        this.connectErrView.onSettings();
    }
}
