/*
 * Carries one theme resource's metadata: identity, titles, pictures, paths, download state,
 * points, flags and level. Lists and maps in the store tasks match resources by resource id
 * through equals, and clone gives a shallow copy. writeToParcel writes a fixed subset of fields in
 * an order that CommonResourceCreator reads back.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用资源
 * 每个资源都拥有的属性定义
 */
public class CommonResource implements Parcelable, Cloneable {
    /**
     * Their toString values are the strings setLocalResourceSource stores in mLocalSource.
     */
    enum LocalSource { // 本地资源来源
        assests, sdcard
    }

    /**
     * Written to the parcel as a float after the four ints.
     */
    private float mResourceLevel;// 资源分级
    /**
     * -1 until set; written to and read from the parcel as an int.
     */
    private int mBgChangeStyle = -1;// 背景变换类型
    private String mResourceVersion = "1.0";// 资源版本
    /**
     * null means unset; getResourceType reports that as "-1".
     */
    private String mResourceType = null;// 资源类型
    private int mDownloadPoint;//主题下载积分
    private int mPayPoint;// 资源支付积分 
    
    /**
     * Download state as a string: "undownloaded" by default, set to "downloaded" by CacheAddTask
     * and back by CacheRemoveTask.
     */
    private String mResourceCanUse = "undownloaded";// 资源下载状态
    private int mProgress = 0;
    private String mResourceId; // 资源ID
    
    private String mResourceName;// 资源名称
    private String mResourceTitle;// 资源标题
    /**
     * Equals LocalSource.sdcard.toString(), so a new resource counts as coming from the sdcard
     * until setLocalResourceSource(0) is called.
     */
    private String mLocalSource = "sdcard";// 本地来源
    private String mKeyWords = ""; // 关键词  
    private String mResourceKey;// 资源密钥
    private String mResourceUpdatetime; // 资源最后更新时间
    private String mResourceDescription;// 资源描述
    /**
     * Default false; writeToParcel sends it as the string "true" or "false".
     */
    private boolean mIsAssets = false; // 是否是assets目录下的主题，true：是。false： 否  
    
	private int mLike; // 喜欢的
	private String mIntroduction; // 介绍
    private String mResourceSize;// 资源大小
    private boolean mIsAD; // 是否是广告主题，true：是。false：否  
    /**
     * These four flags are set from strings by the setters below, and none of them is written to
     * the parcel.
     */
    private boolean mInnerWallpaper = false;
    private boolean mStaticBg = false;
    private boolean mMovingBg = false;  
    private boolean mHeaderChange = false;
    private String mResourceAuthor;// 资源上传者名字
	private String mSmallPicture;
    private String mBigPicture;
    private String mResource;
    private String mResourceSmallPath;
    private String mResourceBigPrePath;
    private String mResourcePath;
    
    public void setIsAD(boolean mIsAD) {
		this.mIsAD = mIsAD;
	}

	public CommonResource() { // 构造函数，创建一个CommonResource实例
    }

    /**
     * Sets only the id, which is enough for equals-based lookups such as contains or lastIndexOf.
     */
    public CommonResource(String mResourceId) {
        this.mResourceId = mResourceId;
    }

    public boolean isIsAssets() {
        return mIsAssets;
    }

    public void setIsAssets(boolean mIsAssets) {
        this.mIsAssets = mIsAssets;
    }

    public float getResourceLevel() {
        return mResourceLevel;
    }

    public void setResourceLevel(float mResourceLevel) {
        this.mResourceLevel = mResourceLevel;
    }

    public String getVersion() {
        return mResourceVersion;
    }

    public void setVersion(String resourceVersion) {
        this.mResourceVersion = resourceVersion;
    }

    public String getResourceKey() {
        return mResourceKey;
    }

    public void setResourceKey(String mResourceKey) {
        this.mResourceKey = mResourceKey;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public void setResourceName(String mResourceName) {
        this.mResourceName = mResourceName;
    }

    public String getResourceType() {
        // An unset type reads as "-1". Because writeToParcel uses this getter, a null type comes
        // back as "-1" after a parcel round trip.
        return (mResourceType == null) ? "-1" : mResourceType;
    }

    public void setResourceType(String resourceType) {
        this.mResourceType = resourceType;
    }

    public String getResourceTitle() {
        return mResourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.mResourceTitle = resourceTitle;
    }

    public String getResourceSize() {
        return mResourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.mResourceSize = resourceSize;
    }

    public String getResourceDescription() {
        return mResourceDescription;
    }

    public void setResourceDescription(String introduction) {
        this.mResourceDescription = introduction;
    }

    public String getResourceAuthor() {
        return mResourceAuthor;
    }

    public void setResourceAuthor(String resourceAuthor) {
        this.mResourceAuthor = resourceAuthor;
    }

    /**
     * Reads mResourceUpdatetime, the field that setLastOpertaionTime writes.
     */
    public String getLastOperationTime() {
        return mResourceUpdatetime;
    }

    public void setLastOpertaionTime(String lastOpertaionTime) {
        this.mResourceUpdatetime = lastOpertaionTime;
    }
    
	public String getKeyWords() {
	    return mKeyWords;
	}
	
	public void setKeyWords(String keyWords) {
	    this.mKeyWords = keyWords;
	}

    public String getSmallPicture() {
        // Falls back to the big picture when no small one is set. writeToParcel calls this getter,
        // so a resource with only a big picture "b.jpg" is rebuilt with small picture "b.jpg" too.
        if(mSmallPicture == null) {
            return mBigPicture;
        }
        return mSmallPicture;
    }

    public void setSmallPicture(String mSmallPicture) {
        this.mSmallPicture = mSmallPicture;
    }

    public String getBigPicture() {
        return mBigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.mBigPicture = bigPicture;
    }

    public String getResource() {
        return mResource;
    }

    public void setResource(String resource) {
        this.mResource = resource;
    }

    /**
     * The key used by equals and by resourcesById in the store tasks.
     */
    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public int getPayPoint() {
        return mPayPoint;
    }
    
    public void setPayPoint(int payPoint) {
        this.mPayPoint = payPoint;
    }

    public int getDownloadPoint() {
        return mDownloadPoint;
    }

    public void setDownloadPoint(int downloadPoint) {
        this.mDownloadPoint = downloadPoint;
    }

    /**
     * Returns the download-state string kept in mResourceCanUse, such as "undownloaded".
     */
    public String isResourceCanUse() {
        return mResourceCanUse;
    }

    public void setResourceCanUse(String resourceCanUse) {
        this.mResourceCanUse = resourceCanUse;
    }

    public String getResourceSmallPath() {
        return mResourceSmallPath;
    }

    public void setResourceSmallPath(String resourceSmallPath) {
        this.mResourceSmallPath = resourceSmallPath;
    }

    public String getResourceBigPrePath() {
        return mResourceBigPrePath;
    }

    public void setResourceBigPrePath(String resourceBigPrePath) {
        this.mResourceBigPrePath = resourceBigPrePath;
    }
    
    public String getResourcePath() {
        return mResourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.mResourcePath = resourcePath;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

	/**
     * 获取资源slogn
     */
    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        this.mIntroduction = introduction;
    }
    
    public int getLike() {
        return mLike;
    }

    public void setLike(int like) {
        this.mLike = like;
    }

	public boolean getIsAD() {
		return mIsAD;
	}

    /**
     * 设置资源来源
     * @param source 0表示assests，1表示sdcard
     */
    public void setLocalResourceSource(int source) {
        // Only 0 and 1 are accepted; e.g. 2 throws RuntimeException and leaves the previous source
        // unchanged.
        if(source == 0) {
            this.mLocalSource = LocalSource.assests.toString();
        } else if(source == 1) {
            this.mLocalSource = LocalSource.sdcard.toString();
        }else {
            throw new RuntimeException("设置本地的资源的来源只能是0或者1");
        }
    }

    /**
     * 获取资源来源
     */
    public String getLocalResourceSource() {
        return this.mLocalSource;
    }
    
    public int getBgChangeStyle() {
        return mBgChangeStyle;
    }

    public void setBgChangeStyle(int bgChangeStyle) {
        this.mBgChangeStyle = bgChangeStyle;
    }

    /**
     * 设置资源是否有内嵌壁纸
     */
    public void setInnerWallpaper(String status) {
        // Only the exact string "0" clears the flag; "1", "" or any other text sets it, and null
        // throws NullPointerException. The other three flag setters below follow the same rule.
        if(status.equals("0")) {
            this.mInnerWallpaper = false; //默认为false
        } else {
            this.mInnerWallpaper = true;
        }
    }
        
    public boolean getInnerWallpaper() {
        return mInnerWallpaper;
    }
    
    /**
     * 设置资源是否有动态背景
     */
    public void setMovingBg(String status) {
        if(status.equals("0")) {
            this.mMovingBg = false; //默认为false
        } else {
            this.mMovingBg = true;
        }
    }
        
    public boolean getMovingBg() {
        return mMovingBg;
    }
    
    /**
     * 设置资源的头部是否变换
     */
    public void setHeaderChange(String status) {
        if(status.equals("0")) {
            this.mHeaderChange = false; //默认为false
        } else {
            this.mHeaderChange = true;
        }
    }
        
    public boolean getHeaderChange() {
        return mHeaderChange;
    }
    
    /**
     * 设置资源是否有静态背景
     */
    public void setStaticBg(String status) {
        if(status.equals("0")) {
            this.mStaticBg = false; //默认为false
        } else {
            this.mStaticBg = true;
        }
    }
        
    public boolean getStaticBg() {
        return mStaticBg;
    }

    /**
     * 重写equals函数，用于在列表查询特定对象
     */
    @Override
    public final boolean equals(Object object) {
        // Equality is by resource id only: two instances with id "42" but different titles are
        // equal. An instance with a null id equals only itself, and a null id on the other side
        // gives false.
        boolean ret = true;
        if (this != object) {
            if (object == null) {//在一些容器方法中没有参数的检查，所以在此处检查参数是否为null
                ret = false;
            } else if (!(object instanceof CommonResource)) {//用instance方法判断对象是否该CommonResource类型
                ret = false;
            } else {
                CommonResource tmpResource = (CommonResource) object;//强制转换
                if(getResourceId() == null) {
                    ret = false;
                }else if (!getResourceId().equals(// 如果资源ID不同，则判断为不同
                        tmpResource.getResourceId())) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public CommonResource clone() {
        CommonResource o = null;
        try{
            // Object.clone gives a shallow copy. Every field is a primitive or a String, so
            // setters on the copy do not affect the original. Since the class implements
            // Cloneable, the catch does not run here and o is not left null.
            o = (CommonResource)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        //标题
        parcel.writeString(this.getResourceTitle());
        //作者
        parcel.writeString(this.getResourceAuthor());
        //描述
        parcel.writeString(this.getResourceDescription());
        //密匙
        parcel.writeString(this.getResourceKey());
        //小图
        parcel.writeString(this.getSmallPicture());
        //大图
        parcel.writeString(this.getBigPicture());
        //资源包
        parcel.writeString(this.getResource());
        //资源名称
        parcel.writeString(this.getResourceName());
        //版本号
        parcel.writeString(this.getVersion());
        //最后更新时间
        parcel.writeString(this.getLastOperationTime());
        //资源大小
        parcel.writeString(this.getResourceSize());
        //资源类别
        parcel.writeString(this.getResourceType());
        //资源id
        parcel.writeString(this.getResourceId());
        // Every write here must keep the order of the reads in
        // CommonResourceCreator.createFromParcel, since a Parcel carries no field names. Keywords,
        // like count, introduction, ad flag, the four flag fields and the local source are not
        // written, so a rebuilt copy has their defaults.
        parcel.writeString(this.isResourceCanUse());
        parcel.writeString(this.getResourceBigPrePath());
        parcel.writeString(this.getResourceSmallPath());
        parcel.writeString(this.getResourcePath());
        // The four ints follow the seventeen strings, then the level as a float and the assets
        // flag as the string "true" or "false".
        parcel.writeInt(this.getPayPoint());
        parcel.writeInt(this.getBgChangeStyle());
        parcel.writeInt(this.getDownloadPoint());
        parcel.writeInt(this.getProgress());
        //等级
        parcel.writeFloat(this.getResourceLevel());
        //是否是assets
        parcel.writeString(isIsAssets()+"");
    }

    /**
     * Rebuilds instances in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator CREATOR = new CommonResourceCreator();
}
