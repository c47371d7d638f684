package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenGroupCreator implements Parcelable.Creator {
	ScreenGroupCreator () {
		super();
	}

	@Override
	public final Object createFromParcel(final Parcel parcel) {
		// The read order must match the order ScreenGroup writes its fields: type id, type name,
		// then the special-group flag.
		final ScreenGroup screenGroup = new ScreenGroup();
		screenGroup.setTypeId(parcel.readString());
		screenGroup.setTypeName(parcel.readString());
		screenGroup.setIsSpecialGroup(parcel.readInt() == 1);
		return screenGroup;
	}

	@Override
	public final Object[] newArray(final int length) {
		return new ScreenGroup[length];
	}
}
