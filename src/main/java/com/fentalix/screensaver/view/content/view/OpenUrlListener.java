/*
 * Dismisses its dialog and opens the stored url with an ACTION_VIEW intent, so the system picks an
 * app that handles that URI, such as a browser for an http address.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String url;
    private final Context context;

    OpenUrlListener(final Dialog dialog, final String url, final Context context) {
        this.dialog = dialog;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(this.url));
        this.context.startActivity(i);
    }
}
