/*
 * Favorite-table row that can also travel in a Parcel and start the activity it names. The row id
 * is always the hash code of the title, so two entries with the same title get the same id. launch
 * builds an explicit intent from pkgName and className and puts this entity in it.
 */
package com.zennotec.qdwireless.entity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.wq.db_lib.FavoriteTable;

public class DataEntity extends FavoriteTable implements Parcelable {
	public DataEntity(Integer index, String iconName, String title, String pkgName, String className, String dataUri, boolean deleteicon) {
		// A null package defaults to the app's own package. The label defaults to unmarked, with
		// text "lnk" and colors -1 and 0xffFF0000.
		this(index, iconName, title, pkgName == null ? "com.zennotec.qdwireless" : pkgName, className, dataUri, deleteicon, false, "lnk", -1, 0xffFF0000);
	}

	public DataEntity(Integer index, String iconName, String title, String pkgName, String className, String dataUri, Boolean deleteIcon, Boolean labelMark,
			String labelText, Integer labelTextColor, Integer labelBGColor) {
		// The four data fields start as empty strings; a null title throws NullPointerException on
		// hashCode.
		super(Long.valueOf(title.hashCode()), index, iconName, title, pkgName, className, dataUri, deleteIcon, labelMark, labelText, labelTextColor, labelBGColor, "", "", "", "");
	}

	public DataEntity(FavoriteTable f) {
		// Copies every field of f but computes the id again from its title.
		super(Long.valueOf(f.getTitle().hashCode()), f.getIndex(), f.getIconName(), f.getTitle(), f.getPkgName(), f.getClassName(), f.getDataUri(), f.getDeleteIcon(),
				f.getLabelMark(), f.getLabelText(), f.getLabelTextColor(), f.getLabelBGColor(), f.getData1(), f.getData2(), f.getData3(), f.getData4());
	}

	/**
	 * Reads the fields in the order written by writeToParcel.
	 */
	private DataEntity(Parcel in) {
		// The id is neither written nor read, so it does not travel through the parcel.
		index = in.readInt();
		iconName = in.readString();
		title = in.readString();
		pkgName = in.readString();
		className = in.readString();
		dataUri = in.readString();
		deleteIcon = in.readByte() == 1;
		labelMark = in.readByte() == 1;
		labelText = in.readString();
		labelTextColor = in.readInt();
		labelBGColor = in.readInt();
		data1 = in.readString();
		data2 = in.readString();
		data3 = in.readString();
		data4 = in.readString();
	}

	public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
		@Override
		public DataEntity createFromParcel(Parcel in) {
			return new DataEntity(in);
		}

		@Override
		public DataEntity[] newArray(int size) {
			return new DataEntity[size];
		}
	};

	public boolean launch(Object context, int requestCode, ContentValues args) {
		try {
			Intent intent = new Intent();
			ComponentName cm = new ComponentName(pkgName, className);
			intent.setComponent(cm);
			// setFlags replaces any earlier flags, then addFlags adds CLEAR_TOP to
			// BROUGHT_TO_FRONT.
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("actionBarTitle", title);
			intent.putExtra("dataUri", dataUri);
			// The whole entity goes in under "odata", which works because it is Parcelable.
			intent.putExtra("odata", this);
			intent.putExtra("icon", iconName);
			intent.putExtra("data", args);

			// Any context that is not a Fragment is cast to AppCompatActivity. Any other type
			// throws ClassCastException, which the catch turns into a false result.
			if (context instanceof Fragment) {
				((Fragment) context).startActivityForResult(intent, requestCode);
			} else {
				((AppCompatActivity) context).startActivityForResult(intent, requestCode);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// index, the two label colors and both Boolean flags are unboxed here, so none of them may
		// be null.
		dest.writeInt(index);
		dest.writeString(iconName);
		dest.writeString(title);
		dest.writeString(pkgName);
		dest.writeString(className);
		dest.writeString(dataUri);
		dest.writeByte((byte) (deleteIcon ? 1 : 0));
		dest.writeByte((byte) (labelMark ? 1 : 0));
		dest.writeString(labelText);
		dest.writeInt(labelTextColor);
		dest.writeInt(labelBGColor);
		dest.writeString(data1);
		dest.writeString(data2);
		dest.writeString(data3);
		dest.writeString(data4);

	}

}
