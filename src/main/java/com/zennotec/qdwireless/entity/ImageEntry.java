package com.zennotec.qdwireless.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One picked image: its file path.
 */
public class ImageEntry implements Parcelable {
	public final String path;

	public static final Parcelable.Creator<ImageEntry> CREATOR = new Parcelable.Creator<ImageEntry>() {
		@Override
		public ImageEntry createFromParcel(Parcel in) {
			return new ImageEntry(in.readString());
		}

		@Override
		public ImageEntry[] newArray(int size) {
			return new ImageEntry[size];
		}
	};

	private ImageEntry(String path) {
		this.path = path;
	}

	/** The image of a MediaStore row (its DATA column). */
	public static ImageEntry from(Cursor cursor) {
		return new Builder(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))).build();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
	}

	public static class Builder {
		private final String path;

		public Builder(String path) {
			this.path = path;
		}

		public ImageEntry build() {
			return new ImageEntry(path);
		}
	}
}
