package com.sollator.fragment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pending edit for one member: original name, edited name, chosen photo Uri (an empty Uri for
 * none) and member id.
 */
public class SettingsEditFragment$MemberEditInfo implements Parcelable {
    public static final Creator CREATOR = new MemberEditInfoCreator();

    private long memberId;
    private String originalName;
    private String editedName;
    private Uri photoUri;

    SettingsEditFragment$MemberEditInfo(String basename, String newName, Uri newPhoto, long state) {
        originalName = basename;
        editedName = newName;
        photoUri = newPhoto;
        memberId = state;
    }

    public final long getMemberId() {
        return memberId;
    }

    final String getEditedName() { return editedName; }

    final Uri getPhotoUri() {
        return photoUri;
    }

    final String getOriginalName() {
        return originalName;
    }

    final void setEditedName(String name) {
        editedName = name;
    }

    public final void setPhotoUri(Uri m) {
        photoUri = m;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(editedName);
        // Expects photoUri to be non-null; the fragment uses an empty Uri to mean "no photo".
        parcel.writeString(photoUri.toString());
        parcel.writeLong(memberId);
    }

    /**
     * Reads fields in the order writeToParcel writes them: edited name, photo Uri string, member
     * id.
     */
    SettingsEditFragment$MemberEditInfo(Parcel parcel) {
        editedName = parcel.readString();
        photoUri = Uri.parse(parcel.readString());
        memberId = parcel.readLong();
    }
}
