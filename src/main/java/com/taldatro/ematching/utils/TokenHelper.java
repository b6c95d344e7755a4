/*
 * Stores one FCM token string in the app's default SharedPreferences under a fixed key and reads
 * it back; each method opens the same preferences.
 */
package com.taldatro.ematching.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TokenHelper {

    private static final  String FCM_TOKEN_KEY = "fcm_token";

    public static void save(Context context, String token) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously; a null token removes the key.
        sharedPref.edit().putString(FCM_TOKEN_KEY, token).apply();
    }


    public static boolean hasToken(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // True once a non-null token has been saved.
        return sharedPref.contains(FCM_TOKEN_KEY);
    }


    public static String getToken(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no token is stored.
        return sharedPref.getString(FCM_TOKEN_KEY,null);
    }
}
