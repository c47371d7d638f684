/*
 * Click handler that tells the entry provider about the click when one was given, then always
 * dismisses the dialog, so the dialog closes even without a provider.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private final EntryProvider provider;
    private final Dialog dialog;

    DialogCancelListener(EntryProvider provider, Dialog dialog) {
        this.provider = provider;
        this.dialog = dialog;
    }

    public final void onClick(final View v) {
        if (provider != null) {
            provider.onDialogClick();
        }
        dialog.dismiss();
    }
}
