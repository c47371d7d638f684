/*
 * Load callback for an LSClassActivity. WallpaperListTask calls onLoadStart before storing parsed
 * wallpapers and onLoadFinish after the last one.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class LSClassReloadCallback implements GroupSelectCallback {
    private LSClassActivity activity;

    LSClassReloadCallback(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void onLoadStart() {
        // Nothing in this class enables the list again.
        activity.resourceList.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        activity.loadResources();
    }
}
