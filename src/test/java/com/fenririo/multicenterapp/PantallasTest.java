/*
 * Walks through the app's screens under Robolectric, checking that each opens with its header and
 * title and the shared five-button footer. It also checks that footer buttons start the right
 * activity and finish the current one. The helpers drain the main looper before reading the
 * container fragment and assert that the header is visible while returning the title. They also
 * check which footer button is disabled, and follow the next started intent into a newly built
 * activity. The single test chains them from offers to catalogs, back to offers in
 * PrincipalActivity, then to subscription, the search and stores shortcuts, and the flyer viewer.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririo.multicenterapp.catalogos.CatalogosActivity;
import com.fenririo.multicenterapp.ofertas.DetalleOfertasFragment;
import com.fenririo.multicenterapp.ofertas.ListaOfertasFragment;
import com.fenririo.multicenterapp.ofertas.OfertasActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.PublicidadActivity;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.suscripcion.SuscripcionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PantallasTest extends PruebaApp {

    private static Fragment contenido(FragmentActivity activity) {
        // Idles first so pending fragment transactions have run; reading right after a click would
        // otherwise return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static String titulo(View raiz) {
        // The title is returned only once both header containers are visible, so a screen with a
        // hidden header fails here.
        assertEquals(View.VISIBLE, raiz.findViewById(R.id.ly_header).getVisibility());
        assertEquals(View.VISIBLE, raiz.findViewById(R.id.ly_titulo).getVisibility());
        return ((TextView) raiz.findViewById(R.id.lbl_titulo)).getText().toString();
    }

    /** The footer is shown with the screen's own section pressed and not clickable. */
    private static void pie(Activity activity, int propio) {
        // Each of the five buttons must be shown, and only the one equal to propio is not
        // clickable; 0 matches no id, so it demands all five clickable.
        for (int id : new int[]{R.id.btn_menu_down_buscar, R.id.btn_menu_down_ofertas, R.id.btn_menu_down_catalogos,
                R.id.btn_menu_down_tiendas, R.id.btn_menu_down_suscripcion}) {
            View boton = activity.findViewById(id);
            assertTrue(boton.isShown());
            assertEquals(id != propio, boton.isClickable());
        }
    }

    private static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // Takes the intent queued by the footer click; it is consumed, so a second call sees the
        // next started activity.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        // Footer navigation must finish the screen it leaves.
        assertTrue(desde.isFinishing());
        // Starts the target with the same intent, so its extras reach the new activity as in a
        // real launch.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    @Test
    public void lasPantallasAbrenConCabeceraYPieQueLlevaASusSecciones() {
        OfertasActivity ofertas = Robolectric.buildActivity(OfertasActivity.class).setup().get();
        Fragment lista = contenido(ofertas);
        assertEquals("Ofertas", titulo(lista.getView()));
        ListView ofertasLista = lista.getView().findViewById(R.id.lst_novedades);
        // The service replacement serves three offers.
        esperar(() -> ofertasLista.getAdapter().getCount() == 3);
        pie(ofertas, R.id.btn_menu_down_ofertas);
        // An offer tapped here opens its detail on this screen; back returns to the list.
        ofertasLista.performItemClick(ofertasLista.getAdapter().getView(0, null, ofertasLista), 0, 0);
        // The detail replaces the list inside OfertasActivity itself instead of starting another
        // screen.
        assertTrue(contenido(ofertas) instanceof DetalleOfertasFragment);
        ofertas.onBackPressed();
        assertTrue(contenido(ofertas) instanceof ListaOfertasFragment);

        ofertas.findViewById(R.id.btn_menu_down_catalogos).performClick();
        CatalogosActivity catalogos = siguiente(ofertas, CatalogosActivity.class);
        Fragment catalogosLista = contenido(catalogos);
        assertEquals("Catálogos", titulo(catalogosLista.getView()));
        ListView listaCatalogos = catalogosLista.getView().findViewById(R.id.lst_novedades);
        // Two catalogs are expected from the service replacement.
        esperar(() -> listaCatalogos.getAdapter().getCount() == 2);
        pie(catalogos, R.id.btn_menu_down_catalogos);

        catalogos.findViewById(R.id.btn_menu_down_ofertas).performClick();
        // From catalogs, the offers button leads to PrincipalActivity, not OfertasActivity, and it
        // shows ListaOfertasFragment.
        PrincipalActivity principal = siguiente(catalogos, PrincipalActivity.class);
        assertTrue(contenido(principal) instanceof ListaOfertasFragment);

        // A new CatalogosActivity is built because the footer click above finished the previous
        // one.
        CatalogosActivity otra = Robolectric.buildActivity(CatalogosActivity.class).setup().get();
        otra.findViewById(R.id.btn_menu_down_suscripcion).performClick();
        SuscripcionActivity suscripcion = siguiente(otra, SuscripcionActivity.class);
        // Subscription's header is read from the whole window instead of a container fragment.
        assertEquals("Suscripción", titulo(suscripcion.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, suscripcion.findViewById(R.id.btn_continuar).getVisibility());
        pie(suscripcion, R.id.btn_menu_down_suscripcion);

        // The footer's search and stores buttons open those sections.
        for (int[] boton : new int[][]{{R.id.btn_menu_down_buscar, 1}, {R.id.btn_menu_down_tiendas, 4}}) {
            OfertasActivity desde = Robolectric.buildActivity(OfertasActivity.class).setup().get();
            desde.findViewById(boton[0]).performClick();
            Intent seccion = shadowOf(desde).getNextStartedActivity();
            assertEquals(PrincipalActivity.class.getName(), seccion.getComponent().getClassName());
            // The section goes in TIPO_FRAGMENT, 1 for search and 4 for stores; 0, the default of
            // getIntExtra, would mean the extra was not set.
            assertEquals(boton[1], seccion.getIntExtra(PrincipalActivity.TIPO_FRAGMENT, 0));
            assertTrue(desde.isFinishing());
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicidadActivity.class)
                .putExtra(VisorFlyerFragment.key_id_contenido, 301L);
        PublicidadActivity publicidad = Robolectric.buildActivity(PublicidadActivity.class, intent).setup().get();
        Fragment visor = contenido(publicidad);
        assertTrue(visor instanceof VisorFlyerFragment);
        assertEquals(View.VISIBLE, visor.getView().findViewById(R.id.ly_header).getVisibility());
        // Passing 0 marks no button as this screen's own, so all five must be clickable.
        pie(publicidad, 0);
    }
}
