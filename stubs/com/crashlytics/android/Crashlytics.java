// Stand-in for Crashlytics, which no registry serves: its log goes to the device's log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String msg) {
        Log.e("Crashlytics", String.valueOf(msg));
    }
}
