/*
 * Click handler that dismisses its dialog, used for example by the close icon of the dialog built
 * in ResourceHelper.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
