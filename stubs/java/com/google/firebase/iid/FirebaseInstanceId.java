// Stand-in for Firebase's FirebaseInstanceId: the push token is made once on the device (a random
// UUID, as no Firebase server is reachable) and kept in the application's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFERENCIAS = "com.google.android.gms.appid";
    private static final String CLAVE_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public synchronized String getToken() {
        // Firebase finds the application by itself (its init provider); the running one is asked here.
        SharedPreferences preferencias = ActivityThread.currentApplication()
                .getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        String token = preferencias.getString(CLAVE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferencias.edit().putString(CLAVE_TOKEN, token).commit();
        }
        return token;
    }
}
