/*
 * Click handler that hands the tapped view to the activity's showTypePopup; it keeps the activity
 * passed to its constructor.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

final class TypePopupClickListener implements View.OnClickListener {
    private LSClassActivity activity;

    TypePopupClickListener(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.showTypePopup(view);
    }
}
