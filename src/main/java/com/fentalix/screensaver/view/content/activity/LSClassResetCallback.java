/*
 * Load callback that resets an LSClassActivity's load state once loading ends, where the reload
 * callback reloads resources instead.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class LSClassResetCallback implements GroupSelectCallback {
    private LSClassActivity activity;

    LSClassResetCallback(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void onLoadStart() {
        // Nothing in this class enables the list again.
        activity.resourceList.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        activity.resetLoadState();
    }
}
