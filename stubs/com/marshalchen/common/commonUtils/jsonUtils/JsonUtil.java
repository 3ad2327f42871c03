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
     * each value is kept as its text (a nested array as the list of its items' texts, a nested
     * object as its JSON).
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
                    map.put(key, (V) (object.isNull(key) ? "" : object.get(key) instanceof JSONArray
                            ? texts((JSONArray) object.get(key)) : object.get(key).toString()));
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T getTFromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    private static ArrayList<String> texts(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i).toString());
        }
        return list;
    }
}
