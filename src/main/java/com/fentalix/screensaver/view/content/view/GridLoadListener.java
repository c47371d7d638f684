/*
 * Load callback for a BGGridView that disables the grid's listView while a group loads, then
 * refreshes the grid and re-enables the list once loading ends.
 */
package com.fentalix.screensaver.view.content.view;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class GridLoadListener implements GroupSelectCallback {
    private BGGridView gridView;

    GridLoadListener(BGGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onLoadStart() {
        this.gridView.listView.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        this.gridView.refresh();
        this.gridView.listView.setEnabled(true);
    }

}
