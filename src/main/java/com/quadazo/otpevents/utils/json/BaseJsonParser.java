/*
 * Lenient lookups on org.json objects. Each get helper calls the strict getter and, on any
 * exception, returns a fallback: 0.0, false, 0, an empty string, the caller's default, or null. A
 * missing key, a wrong type or a null obj all count as exceptions.
 */
package com.quadazo.otpevents.utils.json;

import org.json.JSONObject;

abstract class BaseJsonParser {

    // When you get numbers, use this
    public static Double getDouble(JSONObject obj, String name) {
        // The boxed result is never null, because it starts at 0.0 and getDouble yields a
        // primitive.
        Double ret = 0.0;
        try {
            ret = obj.getDouble(name);
        } catch (Exception e) {
        }
        return ret;
    }

    // When you get booleans, use this
    public static boolean getBoolean(JSONObject obj, String name) {
        boolean ret = false;
        try {
            ret = obj.getBoolean(name);
        } catch (Exception e) {
        }
        return ret;
    }

    // When you get ints, use this
    public static int getInt(JSONObject obj, String name) {
        int ret = 0;
        try {
            ret = obj.getInt(name);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getString(JSONObject obj, String name) {
        String ret = "";
        try {
            ret = obj.getString(name);
        } catch (Exception e) {
        }
        return ret;
    }

    // When you get strings, use this
    public static String getString(JSONObject obj, String name, String defString) {
        String ret = defString;
        try {
            ret = obj.getString(name);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String optString(JSONObject json, String key) {
        // isNull is true for an absent key and for JSON null, so {"location": null} gives Java
        // null rather than the empty string that getString would give.
        if (json.isNull(key))
            return null;
        return json.optString(key, null);
    }

    public static JSONObject getJSONObject(JSONObject obj, String name) {
        // Null means the key is missing or not an object, so callers must check it before use.
        JSONObject ret = null;
        try {
            ret = obj.getJSONObject(name);
        } catch (Exception e) {
        }
        return ret;
    }
}
