package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.view.tools.view.InstallDialog;

/**
 * Confirms a delete. Both buttons dismiss the owner activity's deleteDialog rather than calling
 * this instance directly.
 */
final class MainDeleteConfirmDialog extends InstallDialog {

    private MainActivity$1 owner;

    private final Intent intent;

    MainDeleteConfirmDialog(MainActivity$1 owner, Context context, String title, String message,
            String positionStr, String negativeStr, Intent intent) {
        super(context, title, message, positionStr, negativeStr);
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void negativeEvent() {
        owner.activity.deleteDialog.dississ();
    }

    @Override
    public final void positionEvent() {
        // The key is the "value" extra of the intent captured at construction. initNotification
        // runs only after the removal.
        owner.activity.deleteDialog.dississ();
        ResourceController.getInstance(owner.activity).removeResource(intent.getExtras().getString("value"));
        owner.activity.initNotification();
    }
}
