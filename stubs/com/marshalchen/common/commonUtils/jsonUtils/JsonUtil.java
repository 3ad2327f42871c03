// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.jsonUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JsonUtil {

    /**
     * The objects of a JSON array (or the one object of a JSON object) as maps of their fields;
     * texts and numbers as text, nested arrays as lists, nested objects as maps.
     */
    @SuppressWarnings("unchecked")
    public static <V> ArrayList<HashMap<String, V>> getArrayListMapFromJson(String json) {
        ArrayList<HashMap<String, V>> list = new ArrayList<>();
        try {
            String trimmed = json.trim();
            JSONArray array = trimmed.startsWith("{") ? new JSONArray().put(new JSONObject(trimmed)) : new JSONArray(trimmed);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                HashMap<String, V> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, (V) (object.isNull(key) ? "" : value(object.get(key))));
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Object value(Object v) {
        if (v instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(value(((JSONArray) v).opt(i)));
            }
            return list;
        }
        if (v instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = ((JSONObject) v).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, value(((JSONObject) v).opt(key)));
            }
            return map;
        }
        return String.valueOf(v);
    }

    public static <T> T getTFromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
