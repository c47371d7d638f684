package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class LsDisableSyncListener implements GroupSelectCallback {
    private LSClassActivity activity;

    LsDisableSyncListener(LSClassActivity act) {
        activity = act;
    }

    @Override
    public final void disableButton() {
        activity.resourceList.setEnabled(false);
    }

    @Override
    public final void runAction() {
        activity.loadResources();
    }
}
