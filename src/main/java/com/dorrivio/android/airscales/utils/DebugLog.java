/*
 * Sends debug-level messages to logcat, all under the one tag DEBUG_INFO.
 */
package com.dorrivio.android.airscales.utils;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("DEBUG_INFO", msg);
    }
}
