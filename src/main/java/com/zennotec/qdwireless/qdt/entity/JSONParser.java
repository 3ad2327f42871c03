/*
 * Converts org.json data into maps: each JSON object becomes a HashMap or ContentValues of its
 * keys, with values read as strings, and the array variants collect these from a start index
 * onward. No method returns an empty result; it returns null instead, and a JSONException makes
 * the whole call print the stack trace and return null, so callers must null-check.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser
{
	public List<HashMap<String, String>> convertJsonArrayToList(JSONArray array)
	{
		return convertJsonArrayToList(array, 0);
	}

	public List<HashMap<String, String>> convertJsonArrayToList(JSONArray array, int startLocation)
	{
		List<HashMap<String, String>> res = new ArrayList<HashMap<String, String>>();
		try
		{
			// A start past the end returns null at once; a start equal to the length gives an
			// empty list, which also becomes null below.
			if (startLocation > array.length())
			{
				return null;
			}
			for (int i = startLocation; i < array.length(); i++)
			{
				HashMap<String, String> map;

				map = convertJsonToHashMap(array.getJSONObject(i));
				// Objects with no keys come back as null and are skipped, so the list can be
				// shorter than the array.
				if (map != null)
				{
					res.add(map);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		if (res.size() <= 0)
		{
			res = null;
		}
		return res;
	}

	public HashMap<String, String> convertJsonToHashMap(JSONObject json)
	{
		HashMap<String, String> res = new HashMap<String, String>();
		try
		{
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				res.put(key, json.getString(key));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		if (res.keySet().size() <= 0)
		{
			res = null;
		}
		return res;
	}
	
	public ContentValues convertJsonToContentValue(JSONObject json)
	{
		ContentValues res = new ContentValues();
		try
		{
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				res.put(key, json.getString(key));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if (res.valueSet().size() <= 0)
		{
			res = null;
		}
		return res;
	}
	
	public List<ContentValues> convertJSONArrayToList(JSONArray array)
	{
		return convertJSONArrayToList(array, 0);
	}
	
	public List<ContentValues> convertJSONArrayToList(JSONArray jsonArray, int i)
	{
		List<ContentValues> list = new ArrayList<ContentValues>();
		try
		{
			// Example: three objects and i = 1 give values for indices 1 and 2; a negative i
			// throws inside the loop, and the call returns null.
			for (; i < jsonArray.length(); i++)
			{
				ContentValues value = convertJsonToContentValue(jsonArray.getJSONObject(i));
				if (value != null)
				{
					list.add(value);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		if (list.size() <= 0)
		{
			list = null;
		}
		
		return list;
	}
}
