// Stand-in for the Facebook SDK's FacebookSdk: holds the application context (the app id set is read by
// nothing here). As newer SDKs initialise themselves at start, getApplicationContext() falls back to the
// running application.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        Context actual = ActivityThread.currentApplication();
        return actual != null ? actual : applicationContext;
    }
}
