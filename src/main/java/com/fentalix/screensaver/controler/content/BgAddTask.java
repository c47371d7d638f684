package com.fentalix.screensaver.controler.content;

/**
 * Adds a background to localBgs, then passes it to the manager's addBgResource.
 */
final class BgAddTask implements Runnable {

    BgAddTask(ResourceStore manager,
            BgResource resource) {
        super();
        this.manager = manager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        this.manager.localBgs.add(this.resource);
        this.manager.addBgResource(this.resource);
    }

    private ResourceStore manager;
    private final BgResource resource;
}
