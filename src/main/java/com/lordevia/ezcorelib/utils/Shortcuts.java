package com.lordevia.ezcorelib.utils;

import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Shortcuts {
    /**
     * The value is read as text before parsing, so both numbers and numeric strings work. A
     * missing key, a JSON null or non-numeric text gives 0.00.
     */
    public static BigDecimal getBigDecimal(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                try {
                    return new BigDecimal(json.getString(name));
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        return new BigDecimal("0.00");
    }

    /**
     * Gets the value associated with the name
     * parameter, tries to convert it to an int.
     *
     * @param name the key to look up
     * @return the integer value, null if not found or not convertible
     */
    public static Integer getInteger(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                // getInt coerces where it can: "12" → 12 and 3.9 → 3.
                return json.getInt(name);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        return null;
    }

    /**
     * A value that is not an object is logged and gives null.
     */
    public static JSONObject getJSON(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                return json.getJSONObject(name);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        return null;
    }

    public static String getString(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                return json.getString(name);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        return null;
    }

    // Все TextView
    public static String getValue(TextView textView) {
        // A null view gives "" rather than null.
        return textView == null ? "" : textView.getText().toString();
    }

    // Тоже самое с EditText
    public static String getValue(EditText editText) {
        return editText == null ? "" : editText.getText().toString();
    }
}
