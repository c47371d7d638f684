/*
 * Click handler on the settings screen that shows the progress dialog and calls
 * LauncherHelper.setDefault. Unlike ClearLauncherClickListener, it does not change the launcher
 * buttons' images or enabled states.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.controler.tools.entry.ads.LauncherHelper;

final class SetLauncherClickListener implements View.OnClickListener {

    private SettingsHomeActivity activity;

    SetLauncherClickListener(SettingsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgressDialog(true);
        LauncherHelper.setDefault(activity);
    }
}
