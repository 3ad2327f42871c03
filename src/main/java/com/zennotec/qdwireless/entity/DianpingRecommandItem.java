/*
 * Carries a recommended item's picture reference and name, which Gson fills from the JSON keys
 * "pic" and "name", and which Android passes between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the two strings in the same order, pic then name. CREATOR
 * rebuilds instances from a parcel.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DianpingRecommandItem implements Parcelable {

    @SerializedName(FIELD_PIC)
    private String mPic;

    @SerializedName(FIELD_NAME)
    private String mName;

    /**
     * These are compile-time constants, so the annotations above can use them even though they are
     * declared later.
     */
    private static final String FIELD_PIC = "pic";
    private static final String FIELD_NAME = "name";

    public static final Parcelable.Creator<DianpingRecommandItem> CREATOR = new Parcelable.Creator<DianpingRecommandItem>() {

        @Override
        public DianpingRecommandItem createFromParcel(Parcel source) {
            return new DianpingRecommandItem(source);
        }

        @Override
        public DianpingRecommandItem[] newArray(int size) {
            return new DianpingRecommandItem[size];
        }
    };

    public DianpingRecommandItem() {

    }

    public void setPic(String value) {
        mPic = value;
    }

    public String getPic() {
        return mPic;
    }

    public void setName(String value) {
        mName = value;
    }

    public String getName() {
        return mName;
    }

    // Parcelling part
    public DianpingRecommandItem(Parcel in) {

        // Reads in the order writeToParcel writes; swapping these two lines would put the name
        // into mPic.
        this.mPic = in.readString();
        this.mName = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mPic);
        dest.writeString(mName);
    }
}
