/*
 * Holds one background picture's state: its name, remote small and big pictures, local paths,
 * download status, progress and whether it is in use. Lists find entries through equals, which
 * compares names only. Instances are written to a Parcel by writeToParcel and rebuilt through
 * CREATOR.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class BgResource implements Parcelable {
	
	private boolean mCurrentUse = false;// 本地图片是否在使用
    private String mSmallPicture;
    private String mBigPicture;
    /**
     * Starts as "undownloaded"; BgLoadTask sets "downloaded" after a successful download and
     * BgRemoveTask sets it back.
     */
    private String mDownloadStatus = "undownloaded";
    private String mName;
    private String mSmallPicturePath;
    private String mBigPicturePath;
    private String mProgress;
    
    /**
     * 构造函数，创建一个BgResource实例
     */
    public BgResource() {
    }

    /**
     * 得到背景名字
     */
    public String getName() {
        return mName;
    }

    /**
     * 设置背景名字
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * 得到本地背景小图路径
     */
    public String getSmallPicturePath() {
        return mSmallPicturePath;
    }

    /**
     * 设置本地背景小图路径
     */
    public void setSmallPicturePath(String mSmallPicturePath) {
        this.mSmallPicturePath = mSmallPicturePath;
    }

    /**
     * 得到本地背景big图路径
     */
    public String getBigPicturePath() {
        return mBigPicturePath;
    }

    /**
     * 设置本地背景大图路径
     */
    public void setBigPicturePath(String mBigPicturePath) {
        this.mBigPicturePath = mBigPicturePath;
    }

    /**
     * 得到背景是否被使用的状态
     */
    public boolean getBgResourceStatus() {
        return mCurrentUse;
    }

    /**
     * 设置背景是否被使用的状态
     */
    public void setBgResourceStatus(boolean mCurrentUse) {
        this.mCurrentUse = mCurrentUse;
    }
    
    /**
     * 重写equals函数，用于在列表查询特定对象
     */
    @Override
    public final boolean equals(Object object) {
        // Two backgrounds are equal when their names match, whatever their paths or status; e.g.
        // two instances both named "sea" are equal. This object's name must be set, or the
        // comparison throws NullPointerException.
        boolean ret = true;
        if (this != object) {
            if (object == null) {// 在一些容器方法中没有参数的检查，所以在此处检查参数是否为null
                ret = false;
            } else if (!(object instanceof BgResource)) {// 用instance方法判断对象是否该BgResource类型
                ret = false;
            } else {
            	BgResource tmpResource = (BgResource) object;// 强制转换
                if (!getName().equals(
                        tmpResource.getName()))// 如果名字不同，则判断为不同
                    ret = false;
            }
        }
        return ret;
    }

    /**
     * 得到下载状态
     */
    public String getDownloadStatus() {
        return mDownloadStatus;
    }

    /**
     * 设置下载状态
     */
    public void setDownloadStatus(String mDownloadStatus) {
        this.mDownloadStatus = mDownloadStatus;
    }

    /**
     * 得到进度
     */
    public String getProgress() {
        return mProgress;
    }

    /**
     * 设置进度
     */
    public void setProgress(String mProgress) {
        this.mProgress = mProgress;
    }

    public String getBigPicture() {
        return mBigPicture;
    }

    public void setBigPicture(String mBigPicture) {
        this.mBigPicture = mBigPicture;
    }

    public String getSmallPicture() {
        return mSmallPicture;
    }

    public void setSmallPicture(String mSmallPicture) {
        this.mSmallPicture = mSmallPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The in-use flag is written as the string "true" or "false". Seven strings are written in
        // this fixed order and the progress is not written, so the reader behind CREATOR has to
        // read the same seven in the same order.
        parcel.writeString(this.getBgResourceStatus() + "");
        parcel.writeString(this.getSmallPicture());
        parcel.writeString(this.getBigPicture());
        parcel.writeString(this.getDownloadStatus());
        parcel.writeString(this.getName());
        parcel.writeString(this.getSmallPicturePath());
        parcel.writeString(this.getBigPicturePath());
    }

    /**
     * Rebuilds instances from parcels produced by writeToParcel.
     */
    public static final Creator CREATOR = new BgResourceCreator();
	
}
