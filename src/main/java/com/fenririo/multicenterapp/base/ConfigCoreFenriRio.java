/*
 * Holds the app's service settings in static fields that start from built-in defaults and are
 * replaced through the inherited getValue when instanciarValoresNuevos runs. getConfigInstance
 * returns the configuration held by the global app object when one exists; otherwise it builds a
 * new configuration and loads its values. The fields are static, so a load through any instance
 * changes what every instance's getters return.
 */
package com.fenririo.multicenterapp.base;

import android.content.Context;

import com.brirolin.appconfig.bl.ConfiguracionBL;

public class ConfigCoreFenriRio extends ConfiguracionBL {

    /**
     * Both keys hold the same text, so urlConsultas and urlConsultasLocal are read from the same
     * stored entry.
     */
    public static final String key_urlConsultas = "key_SWConfiguracion";
    public static final String key_urlConsultasLocal = "key_SWConfiguracion";
    private static final String key_vectorI = "key_vectorI";
    private static final String key_llave = "key_llave";

    public static final String key_version_app = "versionApp";

    private static String urlConsultas = "http://203.0.113.10/serviciomovil/WSMovil.svc";
    private static String urlConsultasLocal = "http://203.0.113.10/serviciomovil/WSMovil.svc";
    private static String vectorI = "YOUR_IV_16_BYTES";
    private static String llave = "YOUR_KEY_16_BYTE";
    private static String versionApp = "1.0";

    private static String passUrl = "YOUR_PASSWORD";


    public ConfigCoreFenriRio(Context context) {
        super(context);
    }

    public static GlobalAppFenriRio getInstance() {
        return GlobalAppFenriRio.getInstance();
    }

    /**
     * Crea el objeto configuracion del core
     */
    public static ConfigCoreFenriRio getConfigInstance(Context context) {
        ConfigCoreFenriRio config = null;
        // With no global app instance, a fresh configuration is built and loaded. A failure while
        // loading is only printed, and the object is returned with whatever values it holds at
        // that point.
        if (getInstance() != null) {
            config = getInstance().getConfiguracionBLInstance();
        } else {
            config = new ConfigCoreFenriRio(context);
            try {
                config.instanciarValores();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Instancia la version nueva de las variables globales creadas en la app
     */
    @Override
    public void instanciarValoresNuevos() {
        // All five reads share one try block, so if one getValue throws, that field and the ones
        // after it keep their previous values.
        try {
            urlConsultas = getValue(key_urlConsultas);
            urlConsultasLocal = getValue(key_urlConsultasLocal);
            vectorI = getValue(key_vectorI);
            llave = getValue(key_llave);
            versionApp = getValue(key_version_app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPassUrl() {
        return passUrl;
    }

    public String getUriDownloadDb() {
        return "".substring(0, -1);
    }

    public String getUrlConsultas() {
        return urlConsultas;
    }

    public String getUrlConsultasLocal() {
        return urlConsultasLocal;
    }

    public String getVectorI() {
        return vectorI;
    }

    public String getLlave() {
        return llave;
    }

    @Override
    protected String getIv() {
        return "YOUR_IV_16_BYTES";
    }

    @Override
    protected String getKey() {
        return "YOUR_KEY_16_BYTE";
    }

}
