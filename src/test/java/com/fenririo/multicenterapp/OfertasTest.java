/*
 * Drives the offers section of PrincipalActivity under Robolectric, against the local service
 * replacement that PruebaApp starts. Static helpers open the activity on a section through the
 * TIPO_FRAGMENT extra, read the fragment in container_fragment, wait for the list adapter to reach
 * an exact count, and tap a row while draining the main looper. The tests check that three current
 * offers load and that each row opens a detail whose link buttons match that offer. They also
 * check that a duplicate link key overwrites the stored row, and that a refresh against a catalog
 * moved into the future empties the list and shows a notice.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.ofertas.DetalleOfertasFragment;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.entidades.Link;
import com.fenririo.multicenterapp.publicidad.negocio.LinkBL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;

import wsmovil.Catalogo;
import wsmovil.ServidorWSMovil;

public class OfertasTest extends PruebaApp {

    /** PrincipalActivity on the offers section, as the menu opens it. */
    static PrincipalActivity abrirSeccion(int seccion) {
        // The extra picks the fragment PrincipalActivity puts in container_fragment; the tests
        // here pass 2 and get the offers list with its DetalleOfertasFragment detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class)
                .putExtra(PrincipalActivity.TIPO_FRAGMENT, seccion);
        // setup() runs create, start, resume and visible, so the first fragment is committed on
        // return; the service answers still arrive later, which is why callers go through
        // esperarLista.
        return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
    }

    static Fragment actual(PrincipalActivity activity) {
        // Returns whatever currently fills the container, so after a tap it is the detail and
        // after back it is the list again.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    static ListView esperarLista(PrincipalActivity activity, int cantidad) {
        // Reads the list from the current fragment's view, so it must be called while the list
        // fragment is on top.
        ListView lista = actual(activity).getView().findViewById(R.id.lst_novedades);
        // Waits for an exact count, not a minimum; with cantidad 0 it proves the list was emptied,
        // not just loaded.
        esperar(() -> lista.getAdapter().getCount() == cantidad);
        return lista;
    }

    static void tocar(ListView lista, int posicion) {
        // Builds the row view from the adapter instead of taking a child, so the click does not
        // depend on the list having laid out its rows; the position is also passed as the row id.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
        // Drains posted work so the fragment transaction started by the click has run before the
        // caller reads actual().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View detalle(PrincipalActivity activity, int posicion) {
        // Needs the three offers loaded first, so valid positions are 0 to 2.
        tocar(esperarLista(activity, 3), posicion);
        Fragment detalle = actual(activity);
        // Fails at once if the tap did not replace the list with the offer detail.
        assertTrue(detalle instanceof DetalleOfertasFragment);
        return detalle.getView();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int visible(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    @Test
    public void muestraLasOfertasVigentesYAbreSuDetalle() {
        PrincipalActivity activity = abrirSeccion(2);
        ListView lista = esperarLista(activity, 3);
        // Inflates row 0 separately and waits until its flyer image has a drawable, because the
        // image is set after the view is returned.
        ImageView portada = lista.getAdapter().getView(0, null, lista).findViewById(R.id.img_prog_flyer);
        esperar(() -> portada.getDrawable() != null);

        View detalle = detalle(activity, 0);
        assertEquals("2x1 en lácteos", texto(detalle, R.id.lbl_oferta_titulo));
        assertEquals("Lleva dos yogures bebibles y paga uno.", texto(detalle, R.id.lbl_oferta_descripcion));
        ImageView imagen = detalle.findViewById(R.id.img_oferta);
        esperar(() -> imagen.getDrawable() != null);
        // The expected visibilities follow the links the service replacement sends for the first
        // offer: Facebook and web, no YouTube.
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_facebook));
        assertEquals(View.GONE, visible(detalle, R.id.btn_youtube));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_url));
        // The web button must start an ACTION_VIEW intent with the offer's URL, read from the
        // shadow's queue of started activities.
        detalle.findViewById(R.id.btn_url).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.fenririo.com.bo/ofertas/lacteos", web.getDataString());
    }

    @Test
    public void losBotonesSiguenLosEnlacesDeCadaOferta() {
        PrincipalActivity activity = abrirSeccion(2);
        View detalle = detalle(activity, 1);
        // Row 1 has only a YouTube link, so only that button is shown.
        assertEquals(View.GONE, visible(detalle, R.id.btn_facebook));
        assertEquals(View.VISIBLE, visible(detalle, R.id.btn_youtube));
        assertEquals(View.GONE, visible(detalle, R.id.btn_url));
        detalle.findViewById(R.id.btn_youtube).performClick();
        assertEquals("https://www.youtube.com/watch?v=fenririo202",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Back pops the detail, and the looper is drained so the list is on top again before
        // detalle looks it up.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 2 has no links, so all three buttons must be gone.
        detalle = detalle(activity, 2);
        assertEquals(View.GONE, visible(detalle, R.id.btn_facebook));
        assertEquals(View.GONE, visible(detalle, R.id.btn_youtube));
        assertEquals(View.GONE, visible(detalle, R.id.btn_url));
    }

    @Test
    public void guardarUnEnlaceQueYaExisteLoActualiza() {
        LinkBL links = new LinkBL(RuntimeEnvironment.getApplication());
        // Both rows use 900 as the first argument, the key that load(900L) reads, so the second
        // call must replace the first instead of adding a row.
        links.insertOrReplaceInTx(Arrays.asList(new Link(900L, 201L, "https://www.fenririo.com.bo/a")));
        links.insertOrReplaceInTx(Arrays.asList(new Link(900L, 201L, "https://www.fenririo.com.bo/b")));
        assertEquals("https://www.fenririo.com.bo/b", links.getNewDao().load(900L).getUrl());
    }

    @Test
    public void alTirarSinOfertasVigentesMuestraElAviso() {
        PrincipalActivity activity = abrirSeccion(2);
        esperarLista(activity, 3);
        // Kept so the finally block can put the catalog back for the later tests that still use
        // the running server.
        Catalogo hoy = ServidorWSMovil.getCatalogo();
        // The service now sends offers that start in a month: none is current for the app.
        ReflectionHelpers.setStaticField(ServidorWSMovil.class, "catalogo", new Catalogo(LocalDate.now().plusDays(30)));
        try {
            SwipeRefreshLayout refresh = actual(activity).getView().findViewById(R.id.resfresh);
            // Calls the private listener directly, the same call a pull gesture would make, since
            // no swipe is simulated.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            // The spinner must be on before the service answer arrives.
            assertTrue(refresh.isRefreshing());
            // Waits for the emptied list, then for the spinner to stop.
            esperarLista(activity, 0);
            esperar(() -> !refresh.isRefreshing());
        } finally {
            // Restores the catalog even when an assertion above fails.
            ReflectionHelpers.setStaticField(ServidorWSMovil.class, "catalogo", hoy);
        }
        DialogoConfirmacion aviso = null;
        // The last DialogoConfirmacion found is kept; if none was added, aviso stays null and the
        // assertion below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogoConfirmacion) aviso = (DialogoConfirmacion) f;
        }
        assertEquals("Aun no hay ofertas vigentes", texto(aviso.getView(), R.id.lbl_dialogo_mensaje));
    }
}
