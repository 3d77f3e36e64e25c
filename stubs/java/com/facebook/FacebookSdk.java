// Stand-in for the Facebook SDK's FacebookSdk: holds the application context and app id. As newer
// SDKs initialise themselves at start, getApplicationContext() falls back to the running application.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        Context actual = ActivityThread.currentApplication();
        return actual != null ? actual : applicationContext;
    }
}
