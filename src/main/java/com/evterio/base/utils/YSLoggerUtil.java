/*
 * Writes error-level messages to the Android log under a tag.
 */
package com.evterio.base.utils;

import android.util.Log;

public class YSLoggerUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
