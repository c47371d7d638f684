package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.LoadCallback;

final class LSClassActionCallback
    implements LoadCallback
{

    LSClassActionCallback(LSClassActivity lsclassactivity)
    {
        activity = lsclassactivity;
    }

    public final void onLoadStart()
    {
        activity.resourceList.setEnabled(false);
    }

    public final void onLoadFinish()
    {
        activity.resetLoadState();
    }

    private LSClassActivity activity;
}
