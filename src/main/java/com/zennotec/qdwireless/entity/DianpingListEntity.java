/*
 * Holds a list of DianpingListItemEntity items and a total count. Gson fills them from the items
 * and total keys. The object travels between Android components as a Parcelable, and CREATOR
 * rebuilds it from a Parcel.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DianpingListEntity implements Parcelable {
    @SerializedName(FIELD_ITEMS)
    private List<DianpingListItemEntity> mItems;
    @SerializedName(FIELD_TOTAL)
    private int mTotal;

    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_TOTAL = "total";

    public DianpingListEntity() {
        // This constructor is intentionally empty. Nothing special is needed here.
    }

    public void setItems(List<DianpingListItemEntity> list) {
        mItems = list;
    }

    public List<DianpingListItemEntity> getItems() {
        return mItems;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }


    public DianpingListEntity(Parcel in) {
        // readTypedList fills an existing list, so a new ArrayList is created first. The reads
        // follow the write order, items before total, and each item is built by
        // DianpingListItemEntity.CREATOR.
        mItems = new ArrayList<DianpingListItemEntity>();
        in.readTypedList(mItems, DianpingListItemEntity.CREATOR);
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DianpingListEntity> CREATOR = new Parcelable.Creator<DianpingListEntity>() {
        public DianpingListEntity createFromParcel(Parcel in) {
            return new DianpingListEntity(in);
        }

        public DianpingListEntity[] newArray(int size) {
            return new DianpingListEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, the item list and then the total, must match the read order in the
        // Parcel constructor, or the total would be read from the wrong position.
        dest.writeTypedList(mItems);
        dest.writeInt(mTotal);
    }

}
