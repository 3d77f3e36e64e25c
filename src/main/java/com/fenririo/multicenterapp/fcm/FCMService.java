/*
 * Keeps the Firebase registration token in SharedPreferences and checks whether Google Play
 * services are available. An instance is bound to an Activity and a sender id when it is built.
 * refreshRegistroFCM checks Play services first, then compares the stored token with the current
 * Firebase token, saves the current one if they differ, and keeps the result in regId. The static
 * setRegistrationId saves a token, the device id and the app version without needing an instance.
 * The preference file is named after the runtime class of the given context, so values are shared
 * only between calls whose contexts have the same class.
 */
package com.fenririo.multicenterapp.fcm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FCMService {

    static final String FCM_SENDER_ID = "YOUR_FCM_SENDER_ID";

    /*CLAVES PARA LOS VALORES SETEADOS*/
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_EXPIRATION_TIME = "onServerExpirationTimeMs";
    public static final String PROPERTY_USER = "user";

    /*IDENTIFICADOR DE LA CONSTANTE DE LA APLICACION*/
    public static final String PROPERTY_SENDER_ID = "sender_id";

    /**
     * Seven days in milliseconds: 1000 × 3600 × 24 × 7 = 604,800,000, which still fits in int
     * arithmetic before it is widened to long.
     */
    public static final long EXPIRATION_TIME_MS = 1000 * 3600 * 24 * 7; /*7 DIAS*/

    private static final int MI_PERMISO_READ_PHONE_STATE = 1;
    public static final String TAG = "FCMSERVICE";
    private String SENDER_ID;

    //CONTEXTO DONDE SE INICIALIZA EL REGISTRO
    private Activity context;

    //VARIABLE PARA RETORNAR EL RESULTADO DE LA OPERACION DE REGISTRO
    private String regId = "";

    //INTERFAZ PARA PODER MANEJAR LOS EVENTOS LANZADOS EN ESTA SERVICIO DE FCM
    public IFCMService fcmListener;

    //CODIGO DE SOLICITUD PARA EL DIALOGO DE ERROR DE GOOGLE PLAY SERVICES
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Uses the FCM_SENDER_ID constant and leaves fcmListener null.
     */
    public FCMService(Activity context) {

        inicializarVariables(context, FCM_SENDER_ID);
    }

    public FCMService(Activity context, IFCMService fcmListener, String FCMSenderId) {

        this.fcmListener = fcmListener;

        inicializarVariables(context, FCMSenderId);
    }

    public void inicializarVariables(Activity context, String FCMSenderId) {

        SENDER_ID = FCMSenderId;

        this.context = context;

    }

    public void refreshRegistroFCM(){

        if (checkPlayServices()) {

            // When Play services are unavailable, regId keeps its previous value, which is empty
            // at first.
            regId = refreshRegisterId(context);

        }
    }

    /**
     * Returns the stored token if it already matches the current Firebase token. Otherwise it
     * stores the current token together with the app version and returns it by reading the
     * preferences again.
     */
    private String refreshRegisterId(Context context) {

        String registro = "";

        final SharedPreferences prefs = context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);
        registro = prefs.getString(PROPERTY_REG_ID, "");
        Log.d(TAG, "Registro FCM encontrado (usuario = " + prefs.getString(PROPERTY_USER, "user") + ", version = " + prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) + ") \n");

        if (!registro.equals(FirebaseInstanceId.getInstance().getToken())) {

            updateRegisterId(FirebaseInstanceId.getInstance().getToken());
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so this read already sees the new token.
            registro = prefs.getString(PROPERTY_REG_ID, "");
        }

        return registro;
    }

    public static void setRegistrationId(Context context, String registrationId) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE the method returns before writing anything, so no token is
        // saved; the device id read below needs that permission.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_USER, telephonyManager.getDeviceId());
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, FCMService.getAppVersion(context));
        // commit writes synchronously, so the values are on disk by the time this method returns.
        editor.commit();

    }


    private void updateRegisterId(String registrationId) {

        final SharedPreferences prefs = this.context.getSharedPreferences(this.context.getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, getAppVersion(context));
        editor.apply();
    }

    public boolean checkPlayServices() {

        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Returns true only on SUCCESS. For an error the user can fix, an error dialog with
        // request code 9000 is shown on the activity; for any other error the device is logged as
        // unsupported.
        if (resultCode != ConnectionResult.SUCCESS) {

            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {

                GoogleApiAvailability.getInstance().getErrorDialog(context, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {

                Log.i(TAG, "Dispositivo no soportado.");

            }

            return false;

        } else {

            return true;

        }

    }

    public static int getAppVersion(Context context) {

        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;


        } catch (PackageManager.NameNotFoundException e) {

            // If the app's own package is not found, the checked exception is rethrown as an
            // unchecked one, so callers need no checked handling.
            throw new RuntimeException("Error al obtener version: " + e);
        }
    }

    private String parseDate(long date) {

        // Formats epoch milliseconds as day/month/year and 24-hour time, using the device's
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return format.format(new Date(date));

    }

    public String getRegId() {
        return regId;
    }

    public IFCMService getFcmListener() {
        return fcmListener;
    }

    public void setFcmListener(IFCMService fcmListener) {
        this.fcmListener = fcmListener;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
