package app.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON to ContentValues. Every value is stored as its string form, so nested objects and arrays
 * come back as JSON text (read them with new JSONObject/JSONArray), and a JSON null as "null".
 */
public class JsonValuesUtil {

    public static ContentValues toContentValues(JSONObject json) {
        ContentValues values = new ContentValues();
        if (json == null) {
            return values;
        }
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            values.put(key, json.optString(key));
        }
        return values;
    }

    /**
     * Entries that are not objects are skipped; an empty or null array gives an empty list.
     */
    public static ArrayList<ContentValues> toValuesList(JSONArray array) {
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(toContentValues(obj));
            }
        }
        return list;
    }
}
