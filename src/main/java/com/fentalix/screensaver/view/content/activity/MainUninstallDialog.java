/*
 * Confirmation dialog for removing old versions, tied to a MainActivity. The activity serves as
 * the context for ScreenResourceManager.getInstance and as the argument of uninstallOldVersions,
 * while the separate context only builds the dialog.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class MainUninstallDialog extends InstallDialog {
    
    private MainActivity activity;

    MainUninstallDialog(MainActivity activity, Context context, String title, String message,
    		String positionStr, String negativeStr) {
        // The title, message and two button labels all go to InstallDialog unchanged.
        super(context, title, message, positionStr, negativeStr);
        this.activity = activity;
    }

    @Override
    public final void negativeEvent() {
        dismiss();
    }

    @Override
    public final void positiveEvent() {
        // Uninstalls the old versions before dismissing. The negative button only dismisses.
        ScreenResourceManager.getInstance(activity).uninstallOldVersions(activity);
        dismiss();
    }
}
