/*
 * Reads and writes strings in a named private SharedPreferences file, opened anew on each call; a
 * missing key reads as "", and each write is committed synchronously.
 */
package com.google.liferestartutils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static String getString(Context c, String key, String spName) {
        return c.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context c, String key, String value, String spName) {
        SharedPreferences.Editor e = c.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        e.putString(key, value);
        e.commit();
    }
}
