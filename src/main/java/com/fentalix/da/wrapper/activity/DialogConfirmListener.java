/*
 * Click handler that first notifies the entry provider, if it is not null, and then dismisses the
 * dialog either way, so a missing provider never keeps it open.
 */
package com.fentalix.da.wrapper.activity;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    private final EntryProvider provider;
    private final Dialog dialog;

    DialogConfirmListener(EntryProvider provider, Dialog dialog) {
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
