/*
 * Wraps Android SharedPreferences so boolean, int, long, float and String values can be written,
 * read, removed or wiped with one static call. Each operation has two overloads: the short one
 * passes a null file name, and the long one resolves the file through getSharedPreferences, using
 * the app's default preferences file when the name is null or empty. Writes go through an Editor
 * and apply(), so the in-memory store changes at once and the disk write happens in the
 * background. The class holds no state of its own; every call looks the file up again.
 */
package com.garnoren.commonutils.Sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SaveInfoUtils {

    /**
     * Private constructor stops instantiation, leaving only the static helpers.
     */
    private SaveInfoUtils() {

    }

    /**
     * A null or empty name, such as the null every short overload passes, selects the default
     * preferences file; any other name opens or creates a private file of that name.
     */
    private static SharedPreferences getSharedPreferences(Context context, String spName) {
        return TextUtils.isEmpty(spName) ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        saveBoolean(context, null, key, value);
    }

    public static void saveBoolean(Context context, String sharedPreferencesName, String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply() returns without waiting for the disk write, but a read of the same key straight
        // after already sees the new value because the in-memory map is updated first.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, null, key, defValue);
    }

    public static boolean getBoolean(Context context, String sharedPreferencesName, String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        // Reading a key that was stored as another type makes SharedPreferences throw
        // ClassCastException instead of returning defValue.
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        saveInt(context, null, key, value);
    }

    public static void saveInt(Context context, String sharedPreferencesName, String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, null, key, defValue);
    }

    public static int getInt(Context context, String sharedPreferencesName, String key, int defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        saveLong(context, null, key, value);
    }

    public static void saveLong(Context context, String sharedPreferencesName, String key, long value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, null, key);
    }

    public static long getLong(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        // No default can be passed: a missing key yields 0, which looks the same as a stored 0.
        return sharedPreferences.getLong(key, 0);
    }

    public static void saveFloat(Context context, String key, float value) {
        saveFloat(context, null, key, value);
    }

    public static void saveFloat(Context context, String sharedPreferencesName, String key, float value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, null, key);
    }

    public static float getFloat(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        // A missing key yields 0f, so it looks the same as a stored 0f.
        return sharedPreferences.getFloat(key, 0f);
    }

    public static void saveString(Context context, String key, String value) {
        saveString(context, null, key, value);
    }

    public static void saveString(Context context, String sharedPreferencesName, String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, null, key);
    }

    public static String getString(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        String result = sharedPreferences.getString(key, "");
        // Together with the "" default, this check makes a missing key and a stored empty string
        // both come back as "", so the method never returns null.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    public static void deleteData(Context context, String key) {
        deleteData(context, null, key);
    }

    public static void deleteData(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }

    public static void clear(Context context) {
        clear(context, null);
    }

    public static void clear(Context context, String sharedPreferencesName) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Wipes every key in the resolved file only; through the short overload that is the
        // default file, so every value written by the short overloads goes at once.
        editor.clear();
        editor.apply();
    }
}
