/*
 * Covers the remote configuration of GlobalAppFenriRio. At start a newer configuration from
 * ServidorWSMovil replaces the local one; a second start that already has that version leaves the
 * local database file untouched; and the new analytics id tags the screen hits. The second test
 * feeds ConfigRest a response whose Objeto is null and expects it to end as a logical error, then
 * checks that the analytics opt-out preference still reaches GoogleAnalytics after garbage
 * collection.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brirolin.appconfig.GlobalApp;
import com.brirolin.appconfig.bl.ConfiguracionBL;
import com.brirolin.appconfig.rest.ConfigRest;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.Map;

import wsmovil.BaseConfiguracion;
import wsmovil.ServidorWSMovil;

public class ConfiguracionTest extends PruebaApp {

    @Test
    public void unaConfiguracionMasNuevaSeDescargaYAlDiaNadaSeDescarga() {
        GlobalAppFenriRio app = GlobalAppFenriRio.getInstance();
        ConfigCoreFenriRio config = app.getConfiguracionBLInstance();
        // The service is set to offer a configuration newer than the one bundled with the app.
        assertEquals(true, ServidorWSMovil.isConfiguracionNueva());

        // the start asked with the bundled version 1; the replacement's version 2 replaces the file
        esperar(() -> config.getVersion() == 2);
        assertEquals(BaseConfiguracion.GA_ID_NUEVO, config.getGAId());
        assertEquals(BaseConfiguracion.URL_SERVICIO, config.getUrlConsultas());
        // After the replacement, no copy of the database is left in the external DownloadDataBases
        // folder.
        assertFalse(new File(app.getExternalFilesDir(""), "DownloadDataBases/" + ConfiguracionBL.getDatabasename()).exists());

        // the next start asks with version 2: up to date, the local file is left as it is
        File local = app.getDatabasePath(ConfiguracionBL.getDatabasename());
        // A fixed modification time of 1000 ms makes any rewrite of the file show up in the check
        // below.
        local.setLastModified(1000L);
        app.onCreate();
        // An up-to-date check gives no signal to wait on, so the test waits two seconds of wall
        // time before checking.
        long fin = System.currentTimeMillis() + 2000;
        esperar(() -> System.currentTimeMillis() >= fin);
        assertEquals(1000L, local.lastModified());
        assertEquals(2, config.getVersion());

        // the new analytics id is the one the screens' hits carry
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        List<Map<String, String>> hits = GlobalApp.getGaTracker().getHits();
        // The last hit is the one sent for the menu's screen.
        assertEquals("Menu principal", hits.get(hits.size() - 1).get(Fields.SCREEN_NAME));
        assertEquals(BaseConfiguracion.GA_ID_NUEVO, hits.get(hits.size() - 1).get(Fields.TRACKING_ID));
        menu.pause();
    }

    @Test
    public void unaRespuestaSinRutaEsUnErrorYLaPreferenciaDeSeguimientoSigueAplicandose() throws Exception {
        GlobalAppFenriRio app = GlobalAppFenriRio.getInstance();
        // A one-element array lets the anonymous subclass record which callback ran and with what.
        String[] resultado = new String[1];
        ConfigRest rest = new ConfigRest(app) {
            @Override
            public void onSuccess(String url) {
                resultado[0] = "ruta " + url;
            }

            @Override
            protected void onErrorLogico(String codigo, String mensaje) {
                resultado[0] = mensaje;
            }
        };
        // The HTTP status is 200 and the inner result has a null Objeto, so there is no route to
        // pass to onSuccess.
        rest.onSuccess(200, null, new JSONObject().put("ObtenerARConfiguracionResult",
                "{\"Codigo\":1,\"Mensaje\":\"Sin configuracion\",\"Objeto\":null}"));
        assertEquals("No se puede interpretar respuesta", resultado[0]);
        assertFalse(rest.isExitoso());

        // The opt-out preference is still heard after a garbage collection.
        System.gc();
        System.gc();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        try {
            prefs.edit().putBoolean("FenriRioGAPreferences", true).commit();
            assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        } finally {
            // The preference is reset so later tests run with the opt-out off.
            prefs.edit().putBoolean("FenriRioGAPreferences", false).commit();
        }
    }
}
