package com.fentalix.screensaver.controler.content;

/**
 * Adds the info to localWallpapers only when no entry with the same name is already present.
 */
final class AddIfAbsentTask implements Runnable {

    AddIfAbsentTask(ResourceStore manager,
            ResourceInfo info) {
        super();
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void run() {
        // lastIndexOf goes through ResourceInfo.equals, which compares names only.
        if (-1 == this.manager.localWallpapers.lastIndexOf(this.info)) {
            this.manager.localWallpapers.add(this.info);
        }
    }

    private final ResourceInfo info;
    private ResourceStore manager;
}
