/*
 * Parcelable album record with a fixed id, name and cover path, plus an image list that can grow.
 * The Parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumEntry implements Parcelable{
	public final int id;
	public final String name;
	public final String coverImagePath;
	/**
	 * Starts empty and grows through addPhoto; the Parcel constructor replaces it with the list
	 * read back.
	 */
	public ArrayList<ImageEntry> imageList = new ArrayList<ImageEntry>();
	public static final Parcelable.Creator<AlbumEntry> CREATOR = new Parcelable.Creator<AlbumEntry>() {
		@Override
		public AlbumEntry createFromParcel(Parcel in) {
			return new AlbumEntry(in);
		}

		@Override
		public AlbumEntry[] newArray(int size) {
			return new AlbumEntry[size];
		}
	};
	public AlbumEntry(int id, String name, String coverImagePath) {
		this.id = id;
		this.name = name;
		this.coverImagePath = coverImagePath;
	}

	private AlbumEntry(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.coverImagePath = in.readString();
		// This reads through the class loader of ImageEntry, so app classes can be resolved.
		this.imageList = in.readArrayList(ImageEntry.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.coverImagePath);
		// The whole image list is written as one value, which readArrayList reads back in the
		// constructor.
		dest.writeList(this.imageList);
	}

	public void addPhoto(ImageEntry photoEntry) {
		this.imageList.add(photoEntry);
	}

	@Override
	public String toString() {
		// Prints the image count rather than each image.
		return "AlbumEntry{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imageList=" + imageList.size() +
				'}';
	}
}
