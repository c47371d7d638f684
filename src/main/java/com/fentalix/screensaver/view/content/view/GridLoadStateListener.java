/*
 * Same callback as GridLoadListener, except that onLoadStart skips disabling while listView is
 * still null; onLoadFinish expects listView to exist and refreshes the grid before re-enabling it.
 */
package com.fentalix.screensaver.view.content.view;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class GridLoadStateListener implements GroupSelectCallback {
    private BGGridView gridView;

    GridLoadStateListener(final BGGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onLoadStart() {
        if (this.gridView.listView != null) {
            this.gridView.listView.setEnabled(false);
        }
    }

    @Override
    public final void onLoadFinish() {
        this.gridView.refresh();
        this.gridView.listView.setEnabled(true);
    }

}
