package com.tm.bottakurikorea.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * 文字列保存
     *
     * @param context   コンテキスト
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param value     情報
     */
    public static void saveStringPref(Context context, String pref_name, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * プリファレンス　削除
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     */
    public static void removePref(Context context, String pref_name, String key) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);
        editor.commit();
    }

    /**
     * int 保存
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param value     情報
     */
    public static void saveIntPref(Context context, String pref_name, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * long 保存
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param value     情報
     */
    public static void saveLongPref(Context context, String pref_name, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * BOOL 保存
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param value     情報
     */
    public static void saveBoolPref(Context context, String pref_name, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * BOOL 読み込み
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param defValue  情報デフォルト
     * @return BOOL
     */
    public static boolean getBoolPref(Context context, String pref_name, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * int 読み込み
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param defValue  情報デフォルト
     * @return INT
     */
    public static int getIntPref(Context context, String pref_name, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * String 読み込み
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param defValue  情報デフォルト
     * @return String
     */
    public static String getStringPref(Context context, String pref_name, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * long 読み込み
     *
     * @param context   Context
     * @param pref_name SharedPreference名
     * @param key       キーワード
     * @param defValue  情報デフォルト
     * @return LONG
     */
    public static long getLongPref(Context context, String pref_name, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }
}
