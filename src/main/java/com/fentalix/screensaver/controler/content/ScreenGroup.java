/*
 * A Parcelable group record whose equality and hash code depend only on the group id. The name and
 * the special flag are carried along when it is written to a parcel, in the order id, name, then
 * the flag as an int.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenGroup implements Parcelable {
	private boolean mIsSpecialGroup;
	private String mGroupName;
	private String mGroupId;
	
	public ScreenGroup() {
	}
	
	public ScreenGroup(String id) {
		mGroupId=id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof ScreenGroup)) {
			return false;
		}
		final ScreenGroup castOther = (ScreenGroup) o;
		// A group with a null id equals only itself, so two separate groups with null ids are
		// unequal even though both hash to 0.
		return getTypeId() == null ? false : getTypeId().equals(
				castOther.getTypeId());
	}

	@Override
	public final int hashCode() {
		return getTypeId() == null ? 0 : getTypeId().hashCode();
	}

	public String getTypeId() {
		return mGroupId;
	}

	public String getTypeName() {
		return mGroupName;
	}

	public boolean isIsSpecialGroup() {
		return mIsSpecialGroup;
	}

	public void setIsSpecialGroup(final boolean isSpecialGroup) {
		this.mIsSpecialGroup = isSpecialGroup;
	}

	public void setTypeId(final String groupId) {
		mGroupId = groupId;
	}

	public void setTypeName(final String groupName) {
		mGroupName = groupName;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(getTypeId());
		parcel.writeString(getTypeName());
		// The flag is written as 1 or 0 because the parcel holds plain values one after another,
		// and the reading side must take the three values in this same order.
		parcel.writeInt(mIsSpecialGroup ? 1 : 0);
	}

	public static final Parcelable.Creator CREATOR = new ScreenGroupCreator();

}
