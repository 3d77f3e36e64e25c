/*
 * Checks startup: the application has loaded the configured service URL and set
 * GlobalAppFenriRio.regular, and InicioActivity starts nothing at first but, once the main looper
 * advances one second, starts MenuActivity and finishes itself.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.principal.InicioActivity;
import com.fenririo.multicenterapp.principal.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class InicioTest extends PruebaApp {

    @Test
    public void arrancaConLaConfiguracionYAbreElMenuTrasElSplash() {
        GlobalAppFenriRio app = GlobalAppFenriRio.getInstance();
        assertEquals("http://127.0.0.1:8080/ServicioMovil/WSMovil.svc",
                app.getConfiguracionBLInstance().getUrlConsultas());
        assertNotNull(GlobalAppFenriRio.regular);

        ActivityController<InicioActivity> inicio = Robolectric.buildActivity(InicioActivity.class).setup();
        // Nothing is started on setup; the move to the menu is posted with a delay on the main
        // looper.
        assertEquals(null, shadowOf(inicio.get()).getNextStartedActivity());
        // idleFor advances the main looper's clock by one second and runs the delayed tasks that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent siguiente = shadowOf(inicio.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(true, inicio.get().isFinishing());
    }
}
