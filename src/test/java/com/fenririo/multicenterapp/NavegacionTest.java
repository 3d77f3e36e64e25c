/*
 * Checks navigation inside PrincipalActivity. Opened from a menu button, the footer switches
 * between the five sections and marks only the current button as selected and disabled; the back
 * key first closes an offer detail, then leaves the activity. The header back button finishes the
 * activity both on a section that answers back itself and on one that does not. Helpers open the
 * activity from MenuActivity's recorded intent, idle the main looper before reading the top
 * fragment, and find the activity's own footer.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenririo.multicenterapp.buscar.BuscarFragment;
import com.fenririo.multicenterapp.catalogos.CatalogoFragment;
import com.fenririo.multicenterapp.ofertas.DetalleOfertasFragment;
import com.fenririo.multicenterapp.ofertas.ListaOfertasFragment;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.suscripcion.SuscripcionFragment;
import com.fenririo.multicenterapp.tiendas.TiendasFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NavegacionTest extends PruebaApp {

    /**
     * The five footer button ids, in the order pieEn checks them.
     */
    private static final int[] PIE = {R.id.btn_menu_down_buscar, R.id.btn_menu_down_ofertas,
            R.id.btn_menu_down_catalogos, R.id.btn_menu_down_tiendas, R.id.btn_menu_down_suscripcion};

    /** PrincipalActivity as the menu's button opens it. */
    private static PrincipalActivity abrir(int botonMenu) {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        menu.get().findViewById(botonMenu).performClick();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        // The menu is paused once its intent is captured, so its banner timer stops.
        menu.pause();
        return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
    }

    private static Fragment top(PrincipalActivity a) {
        // Idling runs pending fragment transactions, so the container holds the fragment just
        // committed.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** The activity's footer (the subscription layout holds a hidden one of its own). */
    private static View pie(PrincipalActivity a) {
        // Child 1 of the container's parent is taken as the footer, because a lookup by id could
        // land on the hidden footer inside the subscription layout.
        return ((ViewGroup) a.findViewById(R.id.container_fragment).getParent()).getChildAt(1);
    }

    /** Only the given footer button is selected and disabled. */
    private static void pieEn(PrincipalActivity a, int actual) {
        for (int id : PIE) {
            String boton = a.getResources().getResourceEntryName(id);
            // The entry name is the assertion message, so a failure names the button that is
            // wrong.
            assertEquals(boton, id == actual, pie(a).findViewById(id).isSelected());
            assertEquals(boton, id != actual, pie(a).findViewById(id).isEnabled());
        }
    }

    @Test
    public void elPieCambiaDeSeccionYAtrasCierraDetalleYSale() {
        PrincipalActivity a = abrir(R.id.btn_menu_ofertas);
        assertTrue(top(a) instanceof ListaOfertasFragment);
        pieEn(a, R.id.btn_menu_down_ofertas);

        // Each step pairs a footer button with the fragment it must put on top; the steps visit
        // every section and end back on offers.
        Object[][] pasos = {
                {R.id.btn_menu_down_buscar, BuscarFragment.class},
                {R.id.btn_menu_down_catalogos, CatalogoFragment.class},
                {R.id.btn_menu_down_tiendas, TiendasFragment.class},
                {R.id.btn_menu_down_suscripcion, SuscripcionFragment.class},
                {R.id.btn_menu_down_ofertas, ListaOfertasFragment.class}};
        for (Object[] paso : pasos) {
            pie(a).findViewById((Integer) paso[0]).performClick();
            assertEquals(paso[1], top(a).getClass());
            pieEn(a, (Integer) paso[0]);
        }

        // the offers list fills from the service; a tap opens a detail, back returns to the list
        ListaOfertasFragment lista = (ListaOfertasFragment) top(a);
        ListView lv = lista.getView().findViewById(R.id.lst_novedades);
        esperar(() -> lv.getAdapter().getCount() > 0);
        // performItemClick with a null view at position 0 opens the first offer.
        lv.performItemClick(null, 0, 0);
        assertTrue(top(a) instanceof DetalleOfertasFragment);
        a.onBackPressed();
        assertEquals(lista, top(a));
        assertFalse(a.isFinishing());
        pieEn(a, R.id.btn_menu_down_ofertas);

        // back from the section's first screen leaves the activity
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void atrasDesdeLaCabeceraYDesdeCadaPrimeraPantalla() {
        // a section fragment with its own back answer (suscripcion) and one without (buscar)
        int[] menu = {R.id.btn_menu_buscar, R.id.btn_menu_suscripcion};
        for (int boton : menu) {
            PrincipalActivity a = abrir(boton);
            assertFalse(a.isFinishing());
            // ly_atras is looked up in the section fragment's own view, which holds that screen's
            // header back button.
            top(a).getView().findViewById(R.id.ly_atras).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
