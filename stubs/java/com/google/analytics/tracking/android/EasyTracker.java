// Stand-in for Google Analytics v3's EasyTracker: the tracker an app's activities report their start
// and stop to. Its tracking id is the app's "ga_trackingId" string resource, when it has one. When the
// first activity starts, the next hit opens a new session.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instancia;

    private final Context context;
    private int actividadesIniciadas;

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context), trackingId(context));
        this.context = context;
    }

    private static String trackingId(Context context) {
        int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }

    public static synchronized EasyTracker getInstance(Context context) {
        Context aplicacion = context.getApplicationContext();
        if (instancia == null || instancia.context != aplicacion) {
            instancia = new EasyTracker(aplicacion);
        }
        return instancia;
    }

    public void activityStart(Activity activity) {
        if (actividadesIniciadas == 0) {
            set(Fields.SESSION_CONTROL, "start");
        }
        actividadesIniciadas++;
    }

    public void activityStop(Activity activity) {
        if (actividadesIniciadas > 0) {
            actividadesIniciadas--;
        }
    }
}
