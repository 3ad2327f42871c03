/*
 * Flattens org.json objects into ContentValues maps of strings, one object at a time or across an
 * array. Both converters return null instead of an empty result, and also on a parse error, so
 * callers must check for null.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public static ContentValues convertJsonToContentValue(JSONObject json) {
		ContentValues value = new ContentValues();

		try {
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				// getString turns numbers, booleans and nested values into their string form, so
				// every stored value is a String.
				String val = json.getString(key);
				value.put(key, val);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		if (value.valueSet().size() <= 0) {
			value = null;
		}

		return value;
	}

	public static ArrayList<ContentValues> convertJSONArrayToList(JSONArray jsonArray) {
		return convertJSONArrayToList(jsonArray, 0);
	}

	public static ArrayList<ContentValues> convertJSONArrayToList(
			JSONArray jsonArray, int startPositon) {

		ArrayList<ContentValues> res = new ArrayList<ContentValues>();
		try {

			// Elements before startPositon are skipped. An element that is not an object throws
			// and makes the whole call return null, while empty objects are simply left out.
			for (int i = startPositon; i < jsonArray.length(); i++) {
				JSONObject jobj = jsonArray.getJSONObject(i);
				ContentValues value = convertJsonToContentValue(jobj);
				if (value != null) {
					res.add(value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (res.size() <= 0) {
			res = null;
		}
		return res;
	}
}
