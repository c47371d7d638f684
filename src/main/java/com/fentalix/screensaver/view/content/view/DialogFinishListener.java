/*
 * Click handler for a dialog button that closes the dialog and then either ends the host screen or
 * hands the stored url to DialogFactory.shareAndFinish, depending on the share flag set at
 * construction.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DialogFinishListener implements View.OnClickListener {
    private final Context context;
    private final String url;
    private final Dialog dialog;
    /**
     * When false, the context must be an Activity, since onClick casts it to one.
     */
    private final boolean share;

    DialogFinishListener(final Dialog dialog, final boolean share,
            final Context context, final String url) {
        this.dialog = dialog;
        this.share = share;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(final View v) {
        // Dismisses first, then either finishes the host activity when share is false, or
        // passes the url to DialogFactory.
        this.dialog.dismiss();

        if (!this.share) {
            ((Activity) this.context).finish();
        } else {
            DialogFactory.shareAndFinish(this.context, this.url);
        }
    }
}
