/*
 * Confirmation dialog owned by DetailBroadCast. Cancelling only closes it. Confirming also removes
 * from ScreenResourceManager the resource keyed by the intent's "value" extra and then calls the
 * owner's initNotification.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

/**
 * Confirms an update. Both buttons dismiss the owner activity's updateDialog rather than calling
 * this instance directly.
 */
final class DetailUpdateDialog extends InstallDialog {

    private DetailBroadCast owner;

    /**
     * Held until the user confirms, because the key is read from it only in positiveEvent.
     */
    private final Intent intent;

    DetailUpdateDialog(DetailBroadCast owner, Context context, String title,
            String message, String positionStr, String negativeStr, Intent intent) {
        super(context, title, message, positionStr, negativeStr);
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void negativeEvent() {
        owner.updateDialog.dismiss();
    }

    @Override
    public final void positiveEvent() {
        owner.updateDialog.dismiss();
        // The intent must carry extras here, or getExtras() returns null before the key can be
        // read.
        ScreenResourceManager.getInstance(owner).removeResource(intent.getExtras().getString("value"));
        owner.initNotification();
    }
}
