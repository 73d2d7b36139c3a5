package com.quadazo.otpevents.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells JSON text from plain text, for example an error body from a message.
 */
public class JsonValidator {

    private JsonValidator() {
    }

    /**
     * True when the text parses as a JSON object or a JSON array.
     */
    public static boolean isValid(String text) {
        // An object is tried first; an array is parsed only when that fails.
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                // Plain text such as "not found" fails both parsers and lands here.
                return false;
            }
        }
    }
}
