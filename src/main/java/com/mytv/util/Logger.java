/*
 * One shared logger that writes each message at debug level under a fixed tag.
 */
package com.mytv.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "aispeech";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }
}
