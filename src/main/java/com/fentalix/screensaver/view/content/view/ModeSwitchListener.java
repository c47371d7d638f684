/*
 * Click handler that dismisses its dialog and then sets the use mode of the DaEngine singleton for
 * the stored context to 2.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fentalix.da.wrapper.DaEngine;

final class ModeSwitchListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    ModeSwitchListener(final Dialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
        DaEngine.getInstance(this.context).setUseMode(2);
    }
}
