/*
 * Two-button prompt built on InstallDialog for one background resource held from construction: the
 * positive button asks the ScreenResourceManager for the grid's context to delete that resource,
 * and either button then dismisses the dialog.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;

/**
 * 确认设置背景资源的提示窗口.
 */
final class GridConfirmDialog extends com.fentalix.view.tools.view.InstallDialog {
    /**
     * The background is applied only through the positive button; both buttons close the dialog
     * with dismiss().
     */
    private final BgResource resource;
    /**
     * Only supplies the Context used to reach ScreenResourceManager.
     */
    private BGGridView gridView;

    GridConfirmDialog(final BGGridView gridView, 
    		final Context context, 
    		final String title, 
    		final String message, 
    		final String positiveBt,
            final String negativeBt, 
            final BgResource resource) {
        super(context, title, message, positiveBt, negativeBt);
        this.gridView = gridView;
        this.resource = resource;
    }

    @Override
    public final void negativeEvent() {
        this.dismiss();
    }

    @Override
    public final void positiveEvent() {
        ScreenResourceManager.getInstance(this.gridView.getContext()).deleteBgResource(this.resource);
        this.dismiss();
    }
}
