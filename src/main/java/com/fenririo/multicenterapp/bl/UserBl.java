/*
 * Keeps per-user settings and sync bookkeeping as static helpers over one private
 * SharedPreferences file: the logged-in user and client id, a set of product ids awaiting sync,
 * the last sync day in two formats, a clock offset to the server, a local-mode flag, and
 * last-fetch markers for flyers, featured products and service points. Every setter writes with
 * commit, which saves synchronously. The offset saved by setDiferenciaHora feeds
 * getCalendarServer, which haySincronizacionHoy uses to decide whether the stored sync day is
 * today by the server's clock.
 */
package com.fenririo.multicenterapp.bl;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.rest.RestClientJar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserBl {

    /**
     * Every key below lives in this one file, opened in private mode so only this app can read it.
     */
    private static String preference_name = "UserPreferences";

    /**
     * Keys into that file; changing a value makes the getters fall back to their defaults for data
     * saved under the old key.
     */
    private static String key_login_user = "login_user";
    private static String key_id_cliente = "id_cliente";
    private static String key_sincronizaciones = "sincronizaciones";
    private static String key_ult_sinc = "ultima_sinc";
    private static String key_ult_sinc_show = "ultima_sinc_show";
    private static String key_diferencia_hora = "diferencia_hora";
    private static String key_is_local = "islocal";

    /**
     * Keys for last-fetch marker strings; BuscarFragment sends the featured-products marker as the
     * parameter of its featured request.
     */
    private static String ultima_fecha_flyers = "last_flyers";
    private static String ultima_fecha_destacados = "last_destacados";
    private static String ultima_fecha_flyers_ofertas = "last_flyers_ofertas";
    private static String ultima_fecha_flyers_catologos = "last_flyers_catalogos";
    private static String ultima_fecha_flyers_banners = "last_flyers_banners";


    private static String puntos_atencion_version = "version_de_puntos_de_atencion";


    public static String getIdCliente(Context context) {
        // Returns the sentinel "-1" until a client id has been stored.
        return getPreferences(context).getString(key_id_cliente, "-1");
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return context.getSharedPreferences(preference_name, Context.MODE_PRIVATE).edit();
    }

    public static String getLoginUsuario(Context context) {
        // Returns "nadie" when no user has been stored.
        return getPreferences(context).getString(key_login_user,"nadie");
    }

    public static void setLoginUsuario(Context context, String usuario) {
        getPreferencesEditor(context).putString(key_login_user, usuario).commit();
    }

    public static void setIdCliente(Context context, String idCliente) {
        getPreferencesEditor(context).putString(key_id_cliente, idCliente).commit();
    }

    public static void setSincronizacionOk(Context context, long productId) {

        // Copies the stored set before changing it, because Android forbids modifying the instance
        // that getStringSet returns.
        Set<String> sincrinizaciones = new HashSet<String>(getPreferences(context).getStringSet(
                key_sincronizaciones, new HashSet<String>()));
        // Ids are kept as decimal strings, so removal must use the same form; removing an id that
        // is not in the set changes nothing but still rewrites the set.
        sincrinizaciones.remove("" + productId);
        getPreferencesEditor(context).putStringSet(key_sincronizaciones,
                sincrinizaciones).commit();
    }

    public static void clearSincronizaciones(Context context) {
        // Drops the whole key, so later reads start again from an empty set.
        getPreferencesEditor(context).remove(key_sincronizaciones).commit();
    }

    public static void addSincronizacion(Context context, long productId) {
        Set<String> sincrinizaciones = new HashSet<String>(getPreferences(context).getStringSet(
                key_sincronizaciones, new HashSet<String>()));
        // A set holds one copy of each id, so adding an id that is already pending has no effect.
        sincrinizaciones.add("" + productId);
        getPreferencesEditor(context).putStringSet(key_sincronizaciones,
                sincrinizaciones).commit();
    }

    public static boolean haySincronizacionHoy(Context context) {
        boolean hayya = false;
        String ultimaSincronizacion = getUltSyncDatos(context);
        Calendar calendarServer = UserBl.getCalendarServer(context);
        // Compares the stored yyyy-MM-dd day with today by the server-adjusted clock; the default
        // "2000-00-00" never equals a formatted date, so an unset value gives false.
        if (ultimaSincronizacion != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formatteDate = sdf.format(calendarServer.getTime());
            if (ultimaSincronizacion.equals(formatteDate))

                hayya = true;
        }
        return hayya;
    }

    public static void setUltSyncDatos(Context context, Date fecha) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Stores the date-only form that haySincronizacionHoy compares, then the readable form for
        // display, as two separate commits.
        String formatteDate = sdf.format(fecha);
        getPreferencesEditor(context)
                .putString(key_ult_sinc, formatteDate)
                .commit();

        setUltSyncShow(context, fecha);

    }

    public static String getUltSyncDatos(Context context) {
        return getPreferences(context).getString(key_ult_sinc,
                "2000-00-00");
    }

    public static Calendar getCalendarServer(Context context) {

        Calendar calendarClient = Utils.getCalendar();

        // Adds the saved offset, or 0 if none was saved, to the calendar from Utils.getCalendar:
        // with an offset of 500 ms and a device time of 1,000,000 ms the result reads 1,000,500
        // ms.
        long time = calendarClient.getTimeInMillis() + getDiferenciaHora(context, 0);

        calendarClient.setTimeInMillis(time);


        return calendarClient;
    }

    public static long getDiferenciaHora(Context context, long defValue) {
        return getPreferences(context).getLong(key_diferencia_hora, defValue);
    }

    public static long getServerTimeDif(long hhServer) {
        Calendar calendarClient = Utils.getCalendar();
        // Positive when the server clock is ahead of the device: a server time of 1,000,500 ms
        // against a device time of 1,000,000 ms gives 500.
        return hhServer - calendarClient.getTimeInMillis();
    }

    public static void setUltSyncShow(Context context, Date fecha) {


        // Quoted text in the pattern is literal, giving day/month/year, the Spanish phrase for
        // "at", then 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy' a las 'HH:mm:ss");
        String formatteDate = sdf.format(fecha);

        getPreferencesEditor(context)
                .putString(key_ult_sinc_show, formatteDate)
                .commit();
    }

    public static boolean isLocal(Context context) {
        // When RestClientJar reports no connection, the stored flag is reset to false and stays so
        // until setLocal is called again; otherwise the stored flag is returned, false by default.
        if (!RestClientJar.getWifiInternetState(context)){
            setLocal(context,false);
            return false;
        }
        return getPreferences(context).getBoolean(key_is_local,false);
    }

    public static void setLocal(Context context, boolean isLocal) {
        getPreferencesEditor(context).putBoolean(key_is_local,isLocal)
                .commit();
    }

    public static String getUltSyncShow(Context context) {
        return getPreferences(context).getString(key_ult_sinc_show,
                "00/00/2000 a las 00:00:00");
    }

    public static void setDiferenciaHora(Context context, long hhServer) {
        // The offset is measured at the moment of this call, so any delay between receiving the
        // server time and calling this shrinks the stored difference by that delay.
        long diferencia = getServerTimeDif(hhServer);
        getPreferencesEditor(context)
                .putLong(key_diferencia_hora, diferencia)
                .commit();
    }

    /**
     * Flyer markers are saved exactly as given, with no format check; each getter returns the same
     * fixed default timestamp until a value is set.
     */
    public static void setUltimaFechaFlyers(Context context, String valor) {
        getPreferencesEditor(context)
                .putString(ultima_fecha_flyers, valor)
                .commit();
    }

    public static String getUltimaFechaFlyers(Context context) {
        return getPreferences(context).getString(ultima_fecha_flyers,
                "1990-10-10T00:00:00");
    }


    public static void setUltimaFechaFlyersOfertas(Context context, String valor) {
        getPreferencesEditor(context)
                .putString(ultima_fecha_flyers_ofertas, valor)
                .commit();
    }

    public static String getUltimaFechaFlyersOfertas(Context context) {
        return getPreferences(context).getString(ultima_fecha_flyers_ofertas,
                "1990-10-10T00:00:00");
    }

    public static void setUltimaFechaFlyersCatologos(Context context, String valor) {
        getPreferencesEditor(context)
                .putString(ultima_fecha_flyers_catologos, valor)
                .commit();
    }

    public static String getUltimaFechaFlyersCatologos(Context context) {
        return getPreferences(context).getString(ultima_fecha_flyers_catologos,
                "1990-10-10T00:00:00");
    }

    public static void setUltimaFechaFlyersBanners(Context context, String valor) {
        getPreferencesEditor(context)
                .putString(ultima_fecha_flyers_banners, valor)
                .commit();
    }

    public static String getUltimaFechaFlyersBanners(Context context) {
        return getPreferences(context).getString(ultima_fecha_flyers_banners,
                "1990-10-10T00:00:00");
    }

    public static String getPuntosAtencionVersion(Context context) {
        // Returns "0" until a version has been stored.
        return getPreferences(context).getString(puntos_atencion_version,
                "0");
    }

    public static void setPuntosAtencionVersion(Context context, String puntosDeAtencionVersion) {
        getPreferencesEditor(context)
                .putString(puntos_atencion_version, puntosDeAtencionVersion)
                .commit();
    }
    public static void setUltimaFechaDestacados(Context context, String valor) {
        getPreferencesEditor(context)
                .putString(ultima_fecha_destacados, valor)
                .commit();
    }

    public static String getUltimaFechaDestacados(Context context) {
        return getPreferences(context).getString(ultima_fecha_destacados,
                "1990-10-10T00:00:00");
    }

}
