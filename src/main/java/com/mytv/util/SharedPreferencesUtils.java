/*
 * Stores and reads string settings in the private "config" preferences file, with one fixed key
 * per setting.
 */
package com.mytv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String NAME = "config";
    private static final String JAVA_DOMAIN = "java_domain";
    private static final String SPEECH_CONFIG = "speech_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Saves the domain list, as Base64 of its JSON. */
    public static void saveJavaDomain(Context context, String domain) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getJavaDomain call straight after sees the new value.
        prefs(context).edit().putString(JAVA_DOMAIN, domain).apply();
    }

    public static String getJavaDomain(Context context) {
        // Returns an empty string when nothing was saved.
        return prefs(context).getString(JAVA_DOMAIN, "");
    }

    /** Saves the speech config, encrypted by the caller. */
    public static void saveSpeechConfig(Context context, String config) {
        prefs(context).edit().putString(SPEECH_CONFIG, config).apply();
    }
}
