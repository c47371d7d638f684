/*
 * Adapts group-loading progress to LSClassActivity: when a load starts it disables the activity's
 * resourceList, and when the load finishes it hands control back to the activity's showLoadedList.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class LSClassRefreshCallback
    implements GroupSelectCallback
{

    LSClassRefreshCallback(LSClassActivity lsclassactivity)
    {
        activity = lsclassactivity;
    }

    public final void onLoadStart()
    {
        activity.resourceList.setEnabled(false);
    }

    public final void onLoadFinish()
    {
        activity.showLoadedList();
    }

    private LSClassActivity activity;
}
