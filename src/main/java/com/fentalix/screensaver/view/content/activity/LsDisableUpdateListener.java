package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class LsDisableUpdateListener implements GroupSelectCallback {
    private LSClassActivity activity;

    LsDisableUpdateListener(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void onLoadStart() {
        activity.resourceList.setEnabled(false);
    }

    @Override
    public final void onLoadFinish() {
        activity.loadResources();
    }
}
