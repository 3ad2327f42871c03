package com.wq.wq_lib;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a JSON array of flat objects into ContentValues rows, every value as a string; elements
 * that are not objects are skipped.
 */
public class JSONParser {

	public static ArrayList<ContentValues> convertJSONArrayToList(JSONArray array) {
		return convertJSONArrayToList(array, 0);
	}

	public static ArrayList<ContentValues> convertJSONArrayToList(JSONArray array, int start) {
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		for (int i = start; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			ContentValues cv = new ContentValues();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				cv.put(key, json.optString(key));
			}
			list.add(cv);
		}
		return list;
	}
}
