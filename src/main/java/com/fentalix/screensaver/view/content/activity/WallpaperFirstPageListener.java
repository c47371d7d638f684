/*
 * Load callback for SetWallpaperActivity's first page. The resource list is disabled while
 * loading. On finish, the progress bar, webSocketView and loadFailView are hidden, the list and
 * loadingView are shown, the adapter is notified and the loading flag is cleared.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class WallpaperFirstPageListener implements GroupSelectCallback {

    private SetWallpaperActivity activity;

    WallpaperFirstPageListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStart() {
        activity.resourceList.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        activity.progressBar.setVisibility(View.GONE);
        activity.webSocketView.setVisibility(View.GONE);
        activity.resourceList.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadFailView.setVisibility(View.GONE);
        activity.setLoading(false);
        // Re-enabled last, after the adapter and all views are updated.
        activity.resourceList.setEnabled(true);
    }
}
