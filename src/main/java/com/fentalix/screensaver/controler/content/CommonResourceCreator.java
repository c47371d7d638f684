/*
 * Rebuilds a CommonResource from a Parcel by reading values in the exact order
 * CommonResource.writeToParcel wrote them: seventeen strings, four ints, a float, and a final
 * string for the assets flag.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonResourceCreator implements Parcelable.Creator {

    CommonResourceCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel p){
        CommonResource cr = new CommonResource();
        cr.setResourceTitle(p.readString());
        cr.setResourceAuthor(p.readString());
        cr.setResourceDescription(p.readString());
        cr.setResourceKey(p.readString());
        cr.setSmallPicture(p.readString());
        cr.setBigPicture(p.readString());
        cr.setResource(p.readString());
        cr.setResourceName(p.readString());
        cr.setVersion(p.readString());
        cr.setLastOpertaionTime(p.readString());
        cr.setResourceSize(p.readString());
        cr.setResourceType(p.readString());
        cr.setResourceId(p.readString());
        cr.setResourceCanUse(p.readString());
        cr.setResourceBigPrePath(p.readString());
        cr.setResourceSmallPath(p.readString());
        cr.setResourcePath(p.readString());
        cr.setPayPoint(p.readInt());
        cr.setBgChangeStyle(p.readInt());
        cr.setDownloadPoint(p.readInt());
        cr.setProgress(p.readInt());
        cr.setResourceLevel(p.readFloat());
        // Any value other than "false", including null, sets the flag; writeToParcel writes only
        // "true" or "false" here.
        cr.setIsAssets(!"false".equals(p.readString()));
        return cr;
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a CommonResource array of that length, filled with nulls.
        return new CommonResource[size];
    }
}
