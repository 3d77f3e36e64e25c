/*
 * Robolectric tests for VisorFlyerFragment, the flyer viewer, in two modes. Opened with no
 * arguments it pages through the current covers; opened with a content id, in PrincipalActivity or
 * PublicidadActivity, it shows that content's pages with a header and link buttons. The helpers
 * idle the main looper to get the fragment, collect the pager's page fragments keyed by the id of
 * each page's image, and read view visibility. The tests check which covers and pages appear, the
 * intent a cover tap starts, the links the buttons open, and the dialog that sharing shows.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.FlyerFragmentPager;
import com.fenririo.multicenterapp.publicidad.PublicidadActivity;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VisorFlyerTest extends PruebaApp {

    static VisorFlyerFragment visor(FragmentActivity activity) {
        // Idling first commits the transaction that put the viewer into container_fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (VisorFlyerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** The pager's pages by the id of the image each shows. */
    static TreeMap<Long, FlyerFragmentPager> paginas(VisorFlyerFragment visor, int cantidad) {
        ViewPager pager = visor.getView().findViewById(R.id.vpager_publicidad);
        // The pager is used only once its adapter reports the expected number of pages.
        esperar(() -> pager.getAdapter().getCount() == cantidad);
        // A ViewPager creates page fragments only near the current page. Setting the offscreen
        // limit to the page count builds every page.
        pager.setOffscreenPageLimit(cantidad);
        shadowOf(Looper.getMainLooper()).idle();
        TreeMap<Long, FlyerFragmentPager> paginas = new TreeMap<>();
        for (Fragment f : visor.getChildFragmentManager().getFragments()) {
            if (f instanceof FlyerFragmentPager && f.getView() != null) {
                // Each page is keyed by the Imagen stored as the tag of its imgPromocion. The
                // TreeMap orders pages by that id, so the test does not depend on pager order.
                // Pages with no view yet are skipped.
                paginas.put(((Imagen) ((FlyerFragmentPager) f).imgPromocion.getTag()).getId(), (FlyerFragmentPager) f);
            }
        }
        return paginas;
    }

    static int visible(Fragment f, int id) {
        return f.getView().findViewById(id).getVisibility();
    }

    /** List mode: the viewer with no arguments, on the screen the app's sections live in. */
    private static VisorFlyerFragment abrirLista() {
        // The activity is built without extras and the viewer is opened in it with no arguments,
        // which selects list mode.
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        principal.openFragment(new VisorFlyerFragment(), 0);
        return visor(principal);
    }

    @Test
    public void pasaLasPortadasVigentesYAbreElDetalleDelFlyer() {
        VisorFlyerFragment lista = abrirLista();
        TreeMap<Long, FlyerFragmentPager> portadas = paginas(lista, 2);
        // Two covers are current, with image ids 1011 and 1021.
        assertEquals(new ArrayList<>(List.of(1011L, 1021L)), new ArrayList<>(portadas.keySet()));
        // List mode hides the header.
        assertEquals(View.GONE, visible(lista, R.id.ly_header));

        // Tapping a cover starts PrincipalActivity with TIPO_FRAGMENT 6. The test then builds it
        // from that intent and gets the viewer in detail mode.
        portadas.get(1011L).imgPromocion.performClick();
        Intent intent = shadowOf(lista.getActivity()).getNextStartedActivity();
        assertEquals(6, intent.getIntExtra(PrincipalActivity.TIPO_FRAGMENT, 0));
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        VisorFlyerFragment detalle = visor(principal);
        assertEquals(View.VISIBLE, visible(detalle, R.id.ly_header));
        // The detail has three pages, and all three link buttons are visible.
        assertEquals(List.of(1012L, 1013L, 1014L), new ArrayList<>(paginas(detalle, 3).keySet()));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_facebook));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_youtube));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_url));
        // Each button starts an activity whose data is the content's link.
        detalle.getView().findViewById(R.id.btn_youtube).performClick();
        assertEquals("https://www.youtube.com/watch?v=fenririo101",
                shadowOf(principal).getNextStartedActivity().getDataString());
        detalle.getView().findViewById(R.id.btn_url).performClick();
        assertEquals("https://www.fenririo.com.bo/revista", shadowOf(principal).getNextStartedActivity().getDataString());
    }

    @Test
    public void publicidadActivityAbreElDetalleYCompartePaginaCargada() {
        // List mode is opened and its two covers awaited before the detail activity is built. The
        // test relies on this order.
        paginas(abrirLista(), 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicidadActivity.class)
                .putExtra(VisorFlyerFragment.key_id_contenido, 102L);
        PublicidadActivity activity = Robolectric.buildActivity(PublicidadActivity.class, intent).setup().get();
        VisorFlyerFragment detalle = visor(activity);
        TreeMap<Long, FlyerFragmentPager> paginas = paginas(detalle, 2);
        assertEquals(List.of(1022L, 1023L), new ArrayList<>(paginas.keySet()));
        // This content has only the URL button visible.
        assertEquals(View.GONE, visible(detalle, R.id.btn_facebook));
        assertEquals(View.GONE, visible(detalle, R.id.btn_youtube));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_url));

        // Sharing takes the shown page from the image cache (Facebook is not installed: its dialog).
        esperar(() -> paginas.get(1022L).imgPromocion.getDrawable() != null);
        // performClick() still runs a GONE view's listener, so the share path runs.
        detalle.getView().findViewById(R.id.btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogoConfirmacion dialogo = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogoConfirmacion) dialogo = (DialogoConfirmacion) f;
        }
        // The dialog that appears carries the leyenda_facebook text.
        assertEquals(activity.getString(R.string.leyenda_facebook),
                ((android.widget.TextView) dialogo.getView().findViewById(R.id.lbl_dialogo_mensaje)).getText().toString());
    }
}
