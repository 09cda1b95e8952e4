/*
 * Rebuilds MemberEditInfo objects from a Parcel for Android's Parcelable machinery, and allocates
 * typed arrays of the requested size.
 */
package com.sollator.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class MemberEditInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new SettingsEditFragment.MemberEditInfo(parcel);
    }

    public final Object[] newArray(int size) {
        return new SettingsEditFragment.MemberEditInfo[size];
    }
}
