package com.fentalix.screensaver.controler.content;

/**
 * Display record for a downloadable resource. Equality is by name only.
 */
public final class ResourceInfo {
	private String picture;
    /**
     * Status string that starts as "undownloaded".
     */
    private String downloadStatus = "undownloaded";
    private String name;
    private String smallPicture;
    private String path;
    private String previewPath;
    
	/**
     * URL of the small picture
     */
    public final String getSmallPicture() {
        return smallPicture;
    }

    /**
     * Sets the URL of the small picture
     * 
     */
    public final void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

	public final String getPicture() {
        return picture;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }
    
    /**
     * 得到下载状态
     */
    public final String getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * 设置下载状态
     */
    public final void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * 等到资源名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置资源名称
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Local path of the preview picture
     */
    public final String getPreviewPath() {
        return previewPath;
    }

    /**
     * Sets the local path of the preview picture
     */
    public final void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    /**
     * 重写对比方法，用来判断两个ResourceInfo对象是否相等
     */
    @Override
    public final boolean equals(Object o) {
        boolean res = true;
        if(this == o) {
            res = true;
        }else if(o == null) {
            res = false;
        }else if(!(o instanceof ResourceInfo)) {
            res = false;
        }else {
            ResourceInfo resource = (ResourceInfo)o;
            // Only names are compared, so two infos with the same name but different paths or
            // pictures are equal. This object's name must be set, or equals throws
            // NullPointerException.
            if(!name.equals(resource.name)) {
                res = false;
            }
        }
        return res;
    }

    @Override
    public final int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
