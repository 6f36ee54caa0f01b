// Stand-in for Firebase Analytics, which needs androidx: user properties go to the device's log.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }
}
