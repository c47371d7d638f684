/*
 * Reconciles one theme between assetThemes and resourcesById, letting an instance already in
 * assetThemes win over a cached one.
 */
package com.fentalix.screensaver.controler.content;

/**
 * Keeps assetThemes and resourcesById in step for one resource.
 */
final class CacheUpdateTask implements Runnable {

    CacheUpdateTask(ResourceStore manager,
            CommonResource resource) {
        super();
        this.manager = manager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        CommonResource cachedResource = manager.resourcesById.get(resource.getResourceId());
        // lastIndexOf matches by resource id through CommonResource.equals, giving -1 when absent.
        int j = this.manager.assetThemes.lastIndexOf(resource);
        if (cachedResource != null) {
            // E.g. with "t1" cached but not listed, the cached object is appended; if "t1" is
            // listed, the map is pointed at the list entry instead.
            if (j != -1) 
                this.manager.resourcesById.put(this.manager.assetThemes.get(j).getResourceId(), this.manager.assetThemes.get(j));
            else 
                this.manager.assetThemes.add(cachedResource);
        } else {
            if (j != -1) 
                this.manager.resourcesById.put(this.manager.assetThemes.get(j).getResourceId(), this.manager.assetThemes.get(j));
            else {
                this.manager.assetThemes.add(resource);
                this.manager.resourcesById.put(resource.getResourceId(), resource);
            } 
            // The passed object is posted, even when the list held another instance with the same
            // id.
            this.manager.postLocalTheme(resource);
        } 
    }

    private ResourceStore manager;
    private final CommonResource resource;
}
