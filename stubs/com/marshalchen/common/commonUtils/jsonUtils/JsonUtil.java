/*
 * Stand-in for marshalchen common's JsonUtil (com.marshalchen.common), not served by a registry:
 * the members the project calls, over Gson.
 */
package com.marshalchen.common.commonUtils.jsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

    public static <T> T getTFromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** A JSON array of objects as maps: texts and numbers as text, arrays as lists, objects as maps. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<HashMap<String, T>> getArrayListMapFromJson(String json) {
        ArrayList<HashMap<String, T>> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            HashMap<String, T> map = new HashMap<>();
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                map.put(e.getKey(), (T) value(e.getValue()));
            }
            list.add(map);
        }
        return list;
    }

    private static Object value(JsonElement v) {
        if (v.isJsonNull()) return null;
        if (v.isJsonPrimitive()) return v.getAsString();
        if (v.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray()) list.add(value(e));
            return list;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) map.put(e.getKey(), value(e.getValue()));
        return map;
    }
}
