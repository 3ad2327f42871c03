package com.zennotec.qdwireless.wireless.violateRegulations;

import android.os.Parcel;
import android.os.Parcelable;

/** One violation of a car as the query answers it (filled by Gson from "wzcx"). */
public class ViolateRegDetailEntity implements Parcelable {
    private String penalty;
    private String deductScore;
    private String timeFormat;
    private String area;
    private String content;

    public String getPenalty() { return penalty; }

    public String getDeductScore() { return deductScore; }

    public String getTimeFormat() { return timeFormat; }

    public String getArea() { return area; }

    public String getContent() { return content; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(penalty);
        dest.writeString(deductScore);
        dest.writeString(timeFormat);
        dest.writeString(area);
        dest.writeString(content);
    }

    public static final Creator<ViolateRegDetailEntity> CREATOR = new Creator<ViolateRegDetailEntity>() {
        @Override
        public ViolateRegDetailEntity createFromParcel(Parcel in) {
            ViolateRegDetailEntity e = new ViolateRegDetailEntity();
            e.penalty = in.readString();
            e.deductScore = in.readString();
            e.timeFormat = in.readString();
            e.area = in.readString();
            e.content = in.readString();
            return e;
        }

        @Override
        public ViolateRegDetailEntity[] newArray(int size) {
            return new ViolateRegDetailEntity[size];
        }
    };
}
