/*
 * Closes the dialog, then finishes the screen that hosts it.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    private final Dialog dialog;
    /**
     * Must be an Activity: onClick casts it without a check, so any other Context type throws
     * ClassCastException.
     */
    private final Context context;

    FinishActivityListener(final Dialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
        ((Activity) this.context).finish();
    }
}
