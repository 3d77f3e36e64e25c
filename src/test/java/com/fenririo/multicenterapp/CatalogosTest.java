/*
 * Checks the catalog section. PrincipalActivity opened as section 3 lists two current catalogs,
 * and a tap on one starts PrincipalActivity with TIPO_FRAGMENT 6, whose VisorFlyerFragment shows
 * the header, three pages and only the url button. The second test drives CatalogosActivity
 * directly, swaps ServidorWSMovil's static catalogo for one dated 60 days ahead, fires the
 * pull-to-refresh listener and expects an empty list with the sin_catalogos dialog.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririo.multicenterapp.catalogos.CatalogosActivity;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import wsmovil.Catalogo;
import wsmovil.ServidorWSMovil;

public class CatalogosTest extends PruebaApp {

    @Test
    public void listaLosCatalogosVigentesYAbreSusPaginas() {
        // Reuses OfertasTest's helpers to open section 3, wait for two rows and tap the first one.
        PrincipalActivity activity = OfertasTest.abrirSeccion(3);
        ListView lista = OfertasTest.esperarLista(activity, 2);
        OfertasTest.tocar(lista, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(6, intent.getIntExtra(PrincipalActivity.TIPO_FRAGMENT, 0));
        // Robolectric only records the started intent, so the test builds the next activity from
        // it by hand.
        PrincipalActivity catalogo = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        VisorFlyerFragment visor = VisorFlyerTest.visor(catalogo);
        assertEquals(View.VISIBLE, VisorFlyerTest.visible(visor, R.id.ly_header));
        // The viewer must hold exactly these three page ids, in this order.
        assertEquals(List.of(3012L, 3013L, 3014L), new ArrayList<>(VisorFlyerTest.paginas(visor, 3).keySet()));
        assertEquals(View.GONE, VisorFlyerTest.visible(visor, R.id.btn_facebook));
        assertEquals(View.GONE, VisorFlyerTest.visible(visor, R.id.btn_youtube));
        assertEquals(View.VISIBLE, VisorFlyerTest.visible(visor, R.id.btn_url));
    }

    @Test
    public void catalogosActivityAlTirarSinCatalogosVigentesMuestraElAviso() {
        CatalogosActivity activity = Robolectric.buildActivity(CatalogosActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        ListView lista = fragment.getView().findViewById(R.id.lst_novedades);
        esperar(() -> lista.getAdapter().getCount() == 2);
        // The current catalog is kept so the finally block can put it back for the other tests.
        Catalogo hoy = ServidorWSMovil.getCatalogo();
        // The service now sends catalogs that start in a month: none is current for the app.
        ReflectionHelpers.setStaticField(ServidorWSMovil.class, "catalogo", new Catalogo(LocalDate.now().plusDays(60)));
        try {
            SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.resfresh);
            // The listener is read from the private field mListener and called directly, standing
            // in for a user's pull.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            // Both conditions must hold: the adapter has emptied and the refresh indicator has
            // stopped, so the reload has finished.
            esperar(() -> lista.getAdapter().getCount() == 0 && !refresh.isRefreshing());
        } finally {
            ReflectionHelpers.setStaticField(ServidorWSMovil.class, "catalogo", hoy);
        }
        // The last DialogoConfirmacion among the fragments is taken as the notice.
        DialogoConfirmacion aviso = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogoConfirmacion) aviso = (DialogoConfirmacion) f;
        }
        assertEquals(activity.getString(R.string.sin_catalogos),
                ((TextView) aviso.getView().findViewById(R.id.lbl_dialogo_mensaje)).getText().toString());
    }
}
