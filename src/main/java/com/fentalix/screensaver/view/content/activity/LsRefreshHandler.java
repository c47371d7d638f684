/*
 * Refreshes LSClassActivity's adapter on message code 2, but only when retries are pending, touch
 * is released, scrolling is idle and no request is running; it then resets retryCount to 0.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

final class LsRefreshHandler extends Handler {
    private LSClassActivity activity;

    LsRefreshHandler(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If any condition fails, the message is dropped and not reposted.
        if (msg.what == 2 && activity.retryCount > 0 && activity.adapter != null && activity.touchReleased && activity.scrollIdle && !activity.requesting) {
            activity.retryCount = 0;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
