// Stand-in for Firebase Analytics: one instance per application; the project only creates it.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instancia;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context aplicacion = context.getApplicationContext();
        if (instancia == null || instancia.context != aplicacion) {
            instancia = new FirebaseAnalytics(aplicacion);
        }
        return instancia;
    }
}
