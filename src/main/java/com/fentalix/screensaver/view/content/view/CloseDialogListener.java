/*
 * Click handler that only dismisses the dialog it was built with; which view was clicked does not
 * matter.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    CloseDialogListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
    }
}
