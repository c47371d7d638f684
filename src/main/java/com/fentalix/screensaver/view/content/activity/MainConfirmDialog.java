package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class MainConfirmDialog extends com.fentalix.view.tools.view.InstallDialog {
    
    private MainActivity activity;

    MainConfirmDialog(MainActivity activity, Context context, String title, String message,
    		String positionStr, String negativeStr) {
        super(context, title, message, positionStr, negativeStr);
        this.activity = activity;
    }

    @Override
    public final void negativeEvent() {
        dississ();
    }

    @Override
    public final void positionEvent() {
        // Applies the resource before dismissing. The negative button only dismisses.
        ScreenResourceManager.getInstance(activity).uninstallOldVersions(activity);
        dississ();
    }
}
