/*
 * Writes debug messages at error level under one fixed tag, only when the app's debug flag is on.
 */
package com.learning.courseware.util;

import android.util.Log;

import com.learning.hz.MyApplication;

public class Logger {
    /**
     * Read once when the class loads, so later changes to MyApplication.debug have no effect.
     */
    public static final boolean debugEnabled = MyApplication.debug;
    public static void logDebug(String debug) {
        if (debugEnabled) {
            Log.e("ccr_hz",debug);
        }
    }
}
