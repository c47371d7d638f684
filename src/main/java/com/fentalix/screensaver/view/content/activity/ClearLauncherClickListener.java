/*
 * Click handler for the settings screen's clear-launcher button. It shows the activity's progress
 * dialog and asks LauncherHelper to clear the default launcher. When that succeeds, it flips the
 * two buttons so that only the set-launcher button is active.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.controler.tools.entry.ads.LauncherHelper;
import com.fentalix.tool.ResourceLookup;

final class ClearLauncherClickListener implements View.OnClickListener {

    private SettingsHomeActivity activity;

    ClearLauncherClickListener(SettingsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgressDialog(true);
        // When clearDefault returns false, both buttons keep their current images and enabled
        // states.
        if (LauncherHelper.clearDefault(activity)) {
            activity.cleanLauncherButton.setImageResource(ResourceLookup.getDrawableId(activity,
                    "settings_dialog_clearlauncher_off"));
            activity.setLauncherButton.setImageResource(ResourceLookup.getDrawableId(activity,
                    "settings_dialog_setlauncher_on"));
            activity.cleanLauncherButton.setEnabled(false);
            activity.setLauncherButton.setEnabled(true);
        }
    }
}
