/*
 * Records a downloaded theme in the store's resourcesById map and localThemes list. Any instance
 * already cached under the same resource id is reused, so both structures point at one object.
 */
package com.fentalix.screensaver.controler.content;

final class CacheAddTask implements Runnable {

    CacheAddTask(ResourceStore manager,
            CommonResource resource) {
        super();
        this.manager = manager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        CommonResource resource = this.manager.resourcesById
                .get(this.resource.getResourceId());
        if (resource != null) {
            // contains compares resource ids, so an id already listed is not added twice; the
            // status is set only when the cached instance is first listed.
            if (!this.manager.localThemes.contains(resource)) {
                resource.setResourceCanUse("downloaded");
                this.manager.localThemes.add(resource);
            } 
        } else {
            this.manager.resourcesById.put(
                    this.resource.getResourceId(), this.resource);
            if (!this.manager.localThemes.contains(this.resource)) {
                this.manager.localThemes.add(this.resource);
            }
        }
    }

    private ResourceStore manager;
    private final CommonResource resource;
}
