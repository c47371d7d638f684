package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

/**
 * Confirms a delete. Both buttons dismiss the owner activity's menuView rather than calling
 * this instance directly.
 */
final class DetailDeleteConfirmDialog extends InstallDialog {

    private DetailBroadCast owner;

    private final Intent intent;

    DetailDeleteConfirmDialog(DetailBroadCast owner, Context context, String title,
            String message, String positionStr, String negativeStr, Intent intent) {
        super(context, title, message, positionStr, negativeStr);
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void negativeEvent() {
        owner.menuView.dismiss();
    }

    @Override
    public final void positiveEvent() {
        // The key is the "value" extra of the intent captured at construction. initNotification
        // runs only after the removal.
        owner.menuView.dismiss();
        ScreenResourceManager.getInstance(owner).removeResource(intent.getExtras().getString("value"));
        owner.initNotification();
    }
}
