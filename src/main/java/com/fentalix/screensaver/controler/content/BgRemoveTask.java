/*
 * Takes a background out of the store's localBgs, which matches by name. It then sets the first
 * same-named entry in bgResources back to "undownloaded", so that entry reads as not downloaded
 * again.
 */
package com.fentalix.screensaver.controler.content;

final class BgRemoveTask implements Runnable {

    BgRemoveTask(ResourceStore manager,
            BgResource resource) {
        super();
        this.manager = manager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        this.manager.localBgs.remove(this.resource);
        int k = this.manager.bgResources.size();
        for (int i = 0; i < k; i++){
            if (this.resource.getName().equals(
                    this.manager.bgResources.get(i).getName())) {
                this.manager.bgResources.get(i)
                .setDownloadStatus("undownloaded");
            // Returns after the first match, so later entries with the same name keep their
            // status.
            return;
            } 
        }
    }
    private ResourceStore manager;
    private final BgResource resource;
}
