/*
 * Formats API values for display: a time in seconds becomes a date string to the minute, and a
 * JSON array of objects becomes a list of key-to-value maps. Neither method throws on bad input.
 * The time falls back to the text it was given, and the list keeps whatever rows were parsed
 * before the error.
 */
package cn.ct61.shop.app.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

    /** A time in seconds since 1970, as the API gives it, shown as "yyyy-MM-dd HH:mm". */
    public static String getStrTime(String seconds) {
        // Null or blank input gives an empty string rather than a date near the start of 1970.
        if (seconds == null || seconds.trim().isEmpty()) {
            return "";
        }
        try {
            // Date takes milliseconds, hence the factor 1000. The formatter uses the JVM's default
            // time zone, so the same input can print different hours on different machines.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            // Non-numeric input comes back exactly as passed, with its spaces still in place.
            return seconds;
        }
    }

    /** A JSON array of objects as a list of maps; nested arrays and objects stay JSON. */
    public static List<Map<String, Object>> getlistForJson(String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.get(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // A malformed array, or an element that is not an object, stops the loop. Maps added
            // before that element stay in the returned list.
            DebugUtils.printLogD("not a list of objects: " + json);
        }
        return list;
    }
}
