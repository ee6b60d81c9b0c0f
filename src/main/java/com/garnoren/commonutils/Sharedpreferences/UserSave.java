/*
 * Binds reads and writes to one fixed preferences file named by SP_USER by forwarding each call to
 * the named-file overloads of SaveInfoUtils, keeping these values apart from the default file.
 * Only boolean, String, int and float accessors are exposed, and each getter fixes its own
 * fallback.
 */
package com.garnoren.commonutils.Sharedpreferences;

import android.content.Context;

//SharedPreferences管理，用户信息
public class UserSave {

    /**
     * File name passed on every forwarded call; changing it points all methods at another file and
     * leaves earlier data behind.
     */
    private static final String SP_USER = "CaiWanJia";

    /**
     * 将boolean值存入sp
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SaveInfoUtils.saveBoolean(context, SP_USER, key, value);
    }

    /**
     * 取出一个boolean值，无则返回false
     */
    public static boolean getBoolean(Context context, String key) {
        return SaveInfoUtils.getBoolean(context, SP_USER, key, false);
    }

    /**
     * 将String值存入sp
     */
    public static void saveString(Context context, String key, String value) {
        SaveInfoUtils.saveString(context, SP_USER, key, value);
    }

    /**
     * 取出一个String值，无则返回空
     */
    public static String getString(Context context, String key) {
        return SaveInfoUtils.getString(context, SP_USER, key);
    }

    /**
     * 取出一个int值，无则返回-1
     */
    public static int getInt(Context context, String key) {
        // Falling back to -1 rather than 0 lets a stored 0 be told apart from a missing key.
        return SaveInfoUtils.getInt(context, SP_USER, key, -1);
    }

    /**
     * 将int值存入sp
     */
    public static void saveInt(Context context, String key, int value) {
        SaveInfoUtils.saveInt(context, SP_USER, key, value);
    }

    /**
     * 取出一个float值，无则返回0
     */
    public static float getFloat(Context context, String key) {
        // Takes no default because the SaveInfoUtils getter falls back to 0f.
        return SaveInfoUtils.getFloat(context, SP_USER, key);
    }

    /**
     * 将float值存入sp
     */
    public static void saveFloat(Context context, String key, float value) {
        SaveInfoUtils.saveFloat(context, SP_USER, key, value);
    }

    /**
     * 清除所有记录的信息
     */
    public static void clear(Context context) {
        SaveInfoUtils.clear(context, SP_USER);
    }

    /**
     * 删除指定key的记录
     */
    public static void deleteData(Context context, String key) {
        SaveInfoUtils.deleteData(context, SP_USER, key);
    }

}
