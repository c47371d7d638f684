/*
 * Closes the dialog, then passes the stored url and context to DialogFactory.shareUrl; the dialog
 * is dismissed before the share step begins.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogOpenListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final String url;

    DialogOpenListener(final Dialog dialog, final Context context, final String url) {
        this.dialog = dialog;
        this.context = context;
        this.url = url;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        DialogFactory.shareUrl(this.context, this.url);
    }
}
