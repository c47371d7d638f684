/*
 * Drops a theme from the store's localThemes by resource id. It first sets the listed instance
 * back to "undownloaded" and points its small picture at the local path from ResourcePaths. A null
 * resource does nothing.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

final class CacheRemoveTask implements Runnable {

    CacheRemoveTask(ResourceStore manager,
            CommonResource resource,
            Context context) {
        super();
        this.manager = manager;
        this.resource = resource;
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.resource == null)
            return;
        for (int i = 0; i < this.manager.localThemes.size(); i++) {
            if (this.manager.localThemes.get(i)
                    .getResourceId()
                    .equals(this.resource.getResourceId())) {
                // The listed object is changed before removal because the same instance may still
                // be held elsewhere, such as in resourcesById, where CacheAddTask stores it.
                this.manager.localThemes.get(i)
                        .setResourceCanUse("undownloaded");
                this.manager.localThemes.get(i)
                        .setSmallPicture(ResourcePaths
                                .getSmallPicturePath(this.resource,
                                        this.context));
                this.manager.localThemes.remove(i);
            }
        }
    }

    private final Context context;
    private ResourceStore manager;
    private final CommonResource resource;
}
