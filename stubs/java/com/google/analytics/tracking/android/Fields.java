// Stand-in for Google Analytics v3's Fields: the hit parameter names the project sets.
package com.google.analytics.tracking.android;

public final class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String TRACKING_ID = "&tid";
    public static final String SESSION_CONTROL = "&sc";

    private Fields() {
    }
}
