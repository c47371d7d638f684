/*
 * Rebuilds a BgResource from a Parcel by reading one status string and six further strings in a
 * fixed order, so whatever writes the parcel must write them in that same order.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class BgResourceCreator implements Parcelable.Creator {
	@Override
	public final BgResource createFromParcel(final Parcel in) {
		final BgResource el=new BgResource();
		final String stateStr = in.readString();
		final boolean bgResourceStatus ;
		// Only the exact text "false" clears the status; null or any other string sets it to true.
		if ("false".equals(stateStr)) {
			bgResourceStatus = false;
		}else {
			bgResourceStatus=true;
		}
		el.setBgResourceStatus(bgResourceStatus);
		el.setSmallPicture(in.readString());
		el.setBigPicture(in.readString());
		el.setDownloadStatus(in.readString());
		el.setName(in.readString());
		el.setSmallPicturePath(in.readString());
		el.setBigPicturePath(in.readString());
		return el;
	}

	@Override
	public final BgResource[] newArray(final int size) {
		return new BgResource[size];
	}
}
