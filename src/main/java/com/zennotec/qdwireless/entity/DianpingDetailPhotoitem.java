/*
 * Carries one subjectimage string, which Gson fills from the JSON key of that name. The class
 * passes that string through a Parcel: writeToParcel writes it, the Parcel constructor reads it
 * back, and CREATOR builds instances and arrays from a Parcel. Any field added later must be
 * written and read in the same order.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DianpingDetailPhotoitem implements Parcelable {
    /**
     * The key constant is declared below, but as a compile-time constant it can still be used in
     * this annotation.
     */
    @SerializedName(FIELD_SUBJECTIMAGE)
    private String mSubjectimage;

    private static final String FIELD_SUBJECTIMAGE = "subjectimage";

    public DianpingDetailPhotoitem() {
        // This constructor is intentionally empty. Nothing special is needed here.
    }

    public void setSubjectimage(String name) {
        mSubjectimage = name;
    }

    public String getSubjectimage() {
        return mSubjectimage;
    }


    public DianpingDetailPhotoitem(Parcel in) {
        mSubjectimage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DianpingDetailPhotoitem> CREATOR = new Parcelable.Creator<DianpingDetailPhotoitem>() {
        public DianpingDetailPhotoitem createFromParcel(Parcel in) {
            return new DianpingDetailPhotoitem(in);
        }

        public DianpingDetailPhotoitem[] newArray(int size) {
            return new DianpingDetailPhotoitem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubjectimage);
    }

}
