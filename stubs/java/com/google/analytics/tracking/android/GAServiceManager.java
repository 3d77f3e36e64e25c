// Stand-in for Google Analytics v3's GAServiceManager: the local dispatch schedule. Nothing is ever
// dispatched here; hits stay in their Tracker.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCIA = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCIA;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }
}
