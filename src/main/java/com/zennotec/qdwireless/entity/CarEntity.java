package com.zennotec.qdwireless.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vehicle record that can be built from a Parcel, from JSON, or from explicit values; the Parcel
 * read order must match writeToParcel field for field.
 */
public class CarEntity implements Parcelable {
	private String plateNum = null;
	private String evin = null;
	private int carType = 2;
	private ArrayList<ContentValues> wzInfo = null;
	private int viewType=0;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * The reaction type that is used to react to a swipe action.
	 */
	private int swipeReaction = 2;

	private boolean mPinnedToSwipeLeft;

	/**
	 * Constructor.
	 */
	public CarEntity(Parcel source) {
		this.plateNum = source.readString();
		this.evin = source.readString();
		this.carType = source.readInt();
		// Reads a list of ContentValues, which are framework Parcelables, so the system class
		// loader can resolve them.
		this.wzInfo = source.readArrayList(ClassLoader.getSystemClassLoader());
		this.viewType = source.readInt();
		this.swipeReaction = source.readInt();
		this.mPinnedToSwipeLeft = source.readByte() == 1;

	}

	public CarEntity(String plateNum, String evin, int ctype) {
		this.plateNum = plateNum;
		this.evin = evin;
		this.carType = ctype;
		this.wzInfo = new ArrayList<ContentValues>();
	}


	/**
	 * Any missing key stops parsing at that point, so the later fields keep their defaults and
	 * wzInfo can stay null.
	 */
	public CarEntity(JSONObject object) {
		try {
			this.plateNum = object.getString("plateNum");
			this.evin = object.getString("evin");
			this.carType = object.getInt("carType");
			this.wzInfo = JSONParser.convertJSONArrayToList(object.getJSONArray("wzcx"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.plateNum);
		dest.writeString(this.evin);
		dest.writeInt(this.carType);
		dest.writeList(this.wzInfo);
		dest.writeInt(this.viewType);
		dest.writeInt(this.swipeReaction);
		dest.writeByte((byte) (this.mPinnedToSwipeLeft ? 1 : 0));

	}

	public List<ContentValues> getWzInfo() {
		return this.wzInfo;

	}

	@Override
	public String toString() {
		return "CarEntity{" +
				"plateNum='" + plateNum + '\'' +
				", evin='" + evin + '\'' +
				", carType=" + carType +
				", wzInfo=" + (wzInfo == null ? "null" : String.valueOf(wzInfo.size())) +
				", viewType=" + viewType +
				", swipeReaction=" + swipeReaction +
				", mPinnedToSwipeLeft=" + mPinnedToSwipeLeft +
				'}';
	}

	public int getCarType() {
		return carType;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public void setWzInfo(ArrayList<ContentValues> wzInfo) {
		this.wzInfo = wzInfo;
	}

	/**
	 * Returns the reaction type that is used to react to swipes.
	 *
	 * @return The reaction type that is used to react to swipes.
	 */
	public int getSwipeReactionType() {
		return swipeReaction;
	}

	/**
	 * Sets the reaction type that is used to react to swipe actions.
	 *
	 * @param type The reaction type.
	 */
	public void setSwipeReactionType(int type) {
		swipeReaction = type;
	}

	/**
	 * Returns whether the item is pinned to be swiped to the left side.
	 *
	 * @return {@code true} if the item is pinned to be swiped to the left side; {@code false} otherwise.
	 */
	public boolean isPinnedToSwipeLeft() {
		return mPinnedToSwipeLeft;
	}

	/**
	 * Sets whether the item should be pinned in "swiped to the left" position.
	 *
	 * @param pinnedToSwipeLeft {@code true} if the item should be pinned in "swiped to the left" position; {@code false} otherwise.
	 */
	public void setPinnedToSwipeLeft(boolean pinnedToSwipeLeft) {
		mPinnedToSwipeLeft = pinnedToSwipeLeft;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public String getEvin() {
		return evin;
	}

	public void setEvin(String evin) {
		this.evin = evin;
	}


	public static final Creator<CarEntity> CREATOR = new Creator<CarEntity>() {
		@Override
		public CarEntity createFromParcel(Parcel source) {
			return new CarEntity(source);
		}

		@Override
		public CarEntity[] newArray(int size) {
			return new CarEntity[size];
		}
	};

	/**
	 * Writes the keys in the same form the JSON constructor reads ("wzcx" for the list); all
	 * values come out as strings, and null is returned on any failure.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("plateNum", this.plateNum);
			json.put("evin", this.evin);
			json.put("carType", this.carType);
			JSONArray array = new JSONArray();
			// A null wzInfo throws here, and the method then returns null.
			for (ContentValues values : this.wzInfo) {
				JSONObject jsonObject = new JSONObject();
				Set<String> set = values.keySet();
				for (String key : set) {
					jsonObject.put(key, values.getAsString(key));
				}
				array.put(jsonObject);
			}
			json.put("wzcx", array);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;

	}

}
