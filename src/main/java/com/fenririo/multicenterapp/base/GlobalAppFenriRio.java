/*
 * Android application object that holds process-wide state. onCreate stores the instance in a
 * static field and loads three shared typefaces from assets. The user record is cached in a static
 * field and kept in preferences as JSON under "datosPromotor": guardarDatoUsuario writes both, and
 * getDatoUsuario fills the cache from preferences when it is empty. getConfigInstance returns the
 * application's lazily created config once onCreate has run, and builds a separate one otherwise.
 * Other helpers register a push id with the server and copy a database file to external storage.
 */
package com.fenririo.multicenterapp.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.DatoUsuario;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.fcm.FCMService;
import com.fenririo.multicenterapp.rest.RegistrarDispositivoRest;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.GlobalApp;
import com.brirolin.appconfig.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GlobalAppFenriRio extends GlobalApp<ConfigCoreFenriRio> {

    /**
     * Set in onCreate, so it stays null before the application has been created; getConfigInstance
     * checks for that case.
     */
    private static GlobalAppFenriRio miApp;
    private ConfigCoreFenriRio configbl;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FCMService fcmService;

    /**
     * Loaded once in onCreate and shared by every caller; the set*TypeFace helpers skip any face
     * that is still null.
     */
    public static Typeface light,thin,regular,bold;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        miApp = this;
        light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        regular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so that classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(base);
    }

    /**
     * Static cache shared by both getDatoUsuario overloads; it stays null until a record is saved
     * or read back from preferences.
     */
    private static DatoUsuario datoUsuario;
    public void guardarDatoUsuario(DatoUsuario datoUsuario)
    {

        GsonBuilder builder = new GsonBuilder();
        // Uses the same date pattern as getDatoUsuario, so dates written here parse back on the
        // next read.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Gson gson = builder.create();

        // commit() writes synchronously. The cache is updated afterwards so later reads skip the
        // preferences.
        UserBl.getPreferencesEditor(this).putString("datosPromotor", gson.toJson(datoUsuario)).commit();

        GlobalAppFenriRio.datoUsuario = datoUsuario;

    }

    public static String getImei(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE permission the empty string is returned instead of the device
        // id.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
          return "";
        }
        return telephonyManager.getDeviceId();
    }

    public static DatoUsuario getDatoUsuario(Context contextDefault)
    {
        // Preferences are read only while the cache is null. An empty stored string makes Gson
        // return null, so the cache stays empty and the next call tries again. Any parse error is
        // swallowed and also leaves null.
        if(datoUsuario == null)
        {
            try {

                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Gson gson = builder.create();

                datoUsuario = gson.fromJson(UserBl.getPreferences(contextDefault).getString("datosPromotor", ""), DatoUsuario.class);
            }catch (Exception ex) {}
        }
        return datoUsuario;
    }

    public DatoUsuario getDatoUsuario() {
        return getDatoUsuario(this);
    }

    public static GlobalAppFenriRio getInstance()
    {
        return miApp;
    }

    public FCMService getFcmService() {
        return fcmService;
    }

    public void setFcmService(FCMService fcmService) {
        this.fcmService = fcmService;
    }

    public void registrarPushId(String pushId) {
        // Registers only while the client id is "-1" and the push id is non-empty. The payload
        // text has the form "<pushId>|ANDROID|<IMEI>".
        if (UserBl.getIdCliente(this).equals("-1") && !pushId.equals("")) {

            Parametro parametro = new Parametro(pushId + "|ANDROID|" + UtilsFenririo.getIMEI(getApplicationContext()));

            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();

            String jsonDeserealizar = gson.toJson(parametro);

            new RegistrarDispositivoRest(this, jsonDeserealizar).callPost();
        }
    }

    public static ConfigCoreFenriRio getConfigInstance(Context contextDefault)
    {
        // Without an application instance, each call builds a new config and fills it with
        // instanciarValores. A failure there is only printed, and the partly filled config is
        // still returned.
        if(getInstance()!=null)
        {
            return getInstance().getConfiguracionBLInstance();
        }
        else
        {
            ConfigCoreFenriRio config =  new ConfigCoreFenriRio(contextDefault);

            try {
                config.instanciarValores();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return config;
        }
    }

    @Override
    public ConfigCoreFenriRio getConfiguracionBLInstance() {

        // Created on the first call and reused for the life of the application.
        if(configbl == null)
        {
            configbl = new ConfigCoreFenriRio(this);
        }

        return configbl;
    }

    @Override
    protected String getTRACKING_PREF_KEY() {
        return "FenriRioGAPreferences";
    }

    public void setRegularTypeFace(TextView textView)
    {
        if(textView!=null && regular !=null)
            textView.setTypeface(regular);
    }

    public void setLightTypeFace(TextView textView)
    {

        if(textView!=null && light !=null)
            textView.setTypeface(light);
    }

    public void setBoldTypeFace(TextView textView)
    {
        if(textView!=null && bold !=null)
            textView.setTypeface(bold);
    }

    public void copiarBaseDatosDesdeDB(String nombreArchivo) throws Exception {
        // The folder path is a string resource, then the package name, then "/databases".
        String rutaDatabases = getString(R.string.data_data_)+getPackageName()+"/databases";
        InputStream databaseInputStream = new FileInputStream(new File(rutaDatabases+File.separator+nombreArchivo));
        // The copy on external storage is always named fenririo.db, whatever the source file is
        // called.
        try {
            Utils.copiarBaseDatos(databaseInputStream, Environment.getExternalStorageDirectory().getAbsolutePath(), "fenririo.db");
        } finally {
            // Closing in finally frees the source stream even when the copy throws.
            databaseInputStream.close();
        }
    }
}
