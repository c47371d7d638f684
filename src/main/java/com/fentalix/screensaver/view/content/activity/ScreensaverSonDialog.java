/*
 * Install prompt for the bundled "ScreenSaver_Son.apk", tied to a SettingsActivity. Both buttons
 * dismiss that activity's installDialog field. The positive button also queries
 * ScreenResourceManager for the companion package and then installs the asset APK.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class ScreensaverSonDialog extends InstallDialog {

    private SettingsActivity activity;

    ScreensaverSonDialog(SettingsActivity activity, Context context, String title, String message, String position, String negative) {

        super(context, title, message, position, negative);
        this.activity = activity;
    }

    @Override
    public final void negativeEvent() {

        activity.installDialog.dismiss();
    }

    @Override
    public final void positiveEvent() {

        ScreenResourceManager.getInstance(activity).isResourceInstalled("com.fentalix.screensaverson");
        activity.installDialog.dismiss();
        // The install request is made only after the dialog has been dismissed.
        ScreenResourceManager.getInstance(activity).installAssetApk("ScreenSaver_Son.apk");
    }
}
