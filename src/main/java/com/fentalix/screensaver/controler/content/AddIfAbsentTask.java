package com.fentalix.screensaver.controler.content;

/**
 * Adds the info to newResources only when no entry with the same name is already present.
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
        if (-1 == this.manager.newResources.lastIndexOf(this.info)) {
            this.manager.newResources.add(this.info);
        }
    }

    private final ResourceInfo info;
    private ResourceStore manager;
}
