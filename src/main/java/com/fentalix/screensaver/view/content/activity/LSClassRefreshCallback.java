package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.LoadCallback;

final class LSClassRefreshCallback
    implements LoadCallback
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
        LSClassActivity.access$2900(activity);
    }

    private LSClassActivity activity;
}
