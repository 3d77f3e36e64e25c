/*
 * Drives the product search screen of PrincipalActivity (section type 1) under Robolectric and
 * checks its grid against code lists computed from a Catalogo: featured products on open, accent-
 * and case-folded searches replacing them with page 1, further pages appended near the end of the
 * list, taps opening a detail, and alerts shown through a DialogoConfirmacion. Private helpers
 * read the adapter's product codes, type a query and tap the search icon, and find the visible
 * confirmation dialog and its message. Each test polls conditions via esperar, since results
 * arrive after the calls that ask for them. The failure tests turn the default network off or stop
 * ServidorWSMovil, and switch them back on afterwards.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririo.multicenterapp.base.BaseRecyclerViewFragment;
import com.fenririo.multicenterapp.buscar.DetalleProductoFragment;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.principal.PrincipalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;


import wsmovil.Catalogo;
import wsmovil.ServidorWSMovil;

public class BuscarTest extends PruebaApp {

    /**
     * Opens PrincipalActivity with TIPO_FRAGMENT 1, which MenuTest pairs with BuscarFragment;
     * setup() runs the lifecycle up to resume, so the section's views exist before the helpers
     * look for them.
     */
    private PrincipalActivity abrirBuscar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class)
                .putExtra(PrincipalActivity.TIPO_FRAGMENT, 1);
        return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
    }

    private static RecyclerView lista(PrincipalActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /**
     * Reads the product codes in adapter order. The cast relies on the recycler using
     * BaseRecyclerViewFragment's inner adapter. The list is rebuilt on each call, so lambdas
     * polled by esperar always see the current contents.
     */
    private static List<String> codigos(PrincipalActivity a) {
        BaseRecyclerViewFragment<Producto>.RecyclerAdapter<Producto> adapter =
                (BaseRecyclerViewFragment<Producto>.RecyclerAdapter<Producto>) lista(a).getAdapter();
        List<String> codigos = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            codigos.add(adapter.getItem(i).getCodProducto());
        }
        return codigos;
    }

    /**
     * Maps catalog products to their codes so they compare directly with the result of codigos().
     */
    private static List<String> esperados(List<Catalogo.Producto> productos) {
        List<String> codigos = new ArrayList<>();
        for (Catalogo.Producto p : productos) {
            codigos.add(p.codigo);
        }
        return codigos;
    }

    private static void buscar(PrincipalActivity a, String texto) {
        ((EditText) a.findViewById(R.id.txt_buscar)).setText(texto);
        a.findViewById(R.id.img_buscar_icon).performClick();
    }

    /**
     * Returns the view of the first DialogoConfirmacion that has a view, or null. A dismissed
     * dialog without a view counts as no dialog, which lets tests wait for alerta to become null
     * after tapping accept.
     */
    private static View dialogo(PrincipalActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogoConfirmacion && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Null when no confirmation dialog is showing, otherwise the text of its message label.
     */
    private static String alerta(PrincipalActivity a) {
        View d = dialogo(a);
        return d == null ? null : ((TextView) d.findViewById(R.id.lbl_dialogo_mensaje)).getText().toString();
    }

    @Test
    public void destacadosBusquedaPaginadaYDetalle() {
        Catalogo catalogo = new Catalogo();
        PrincipalActivity a = abrirBuscar();
        // Featured products from the start (a null cursor) are what the screen must show on its
        // first opening.
        List<String> destacados = esperados(catalogo.destacadosDesde(null));
        esperar(() -> codigos(a).equals(destacados));
        // They were stored: the next opening shows them from the local database at once.
        assertEquals(destacados, codigos(abrirBuscar()));

        // The grid shows each featured product with its price and image.
        esperar(() -> lista(a).findViewHolderForAdapterPosition(0) != null);
        // Position 0 holds the first featured product; its title label shows descripcion and its
        // text label shows the price followed by " Bs".
        View celda = lista(a).findViewHolderForAdapterPosition(0).itemView;
        Catalogo.Producto primero = catalogo.destacadosDesde(null).get(0);
        assertEquals(primero.descripcion, ((TextView) celda.findViewById(R.id.lbl_card_titulo)).getText().toString());
        assertEquals(primero.precio + " Bs", ((TextView) celda.findViewById(R.id.lbl_card_txt)).getText().toString());
        BitmapDrawable imagen = (BitmapDrawable) ((ImageView) celda.findViewById(R.id.img_card_imagen)).getDrawable();
        assertNotNull(imagen.getBitmap());

        // Accents and case are dropped before the query; page 1 replaces the featured list.
        buscar(a, "LÉCHE");
        // The expected page is built with the folded query "leche", so the screen must have turned
        // "LÉCHE" into it. Only page 1's length is compared, because page 2 may already be
        // appended by the time the check runs.
        List<String> pagina1 = esperados(catalogo.buscarPagina("leche", 1));
        esperar(() -> codigos(a).size() >= pagina1.size() && codigos(a).subList(0, pagina1.size()).equals(pagina1));

        // Near the end of the list the next page is appended.
        lista(a).scrollToPosition(pagina1.size() - 1);
        // Page 2 must follow page 1 with nothing dropped or repeated, so the comparison here is
        // exact.
        List<String> ambas = new ArrayList<>(pagina1);
        ambas.addAll(esperados(catalogo.buscarPagina("leche", 2)));
        esperar(() -> codigos(a).equals(ambas));

        // A row tapped while the data changed and its layout is pending has no position: nothing opens.
        int tocado = pagina1.size() - 1;
        // The last row of page 1 is used, since the earlier scroll to it makes its holder
        // available.
        esperar(() -> lista(a).findViewHolderForAdapterPosition(tocado) != null);
        View fila = lista(a).findViewHolderForAdapterPosition(tocado).itemView;
        // The click runs synchronously right after the notify, before any layout pass, so at that
        // moment the row has no valid adapter position.
        lista(a).getAdapter().notifyDataSetChanged();
        fila.performClick();
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof DetalleProductoFragment);

        // A tap opens the tapped product's detail.
        esperar(() -> lista(a).findViewHolderForAdapterPosition(tocado) != null);
        lista(a).findViewHolderForAdapterPosition(tocado).itemView.performClick();
        esperar(() -> a.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof DetalleProductoFragment);
        Fragment detalle = a.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        esperar(() -> detalle.getView() != null);
        // The detail title shows nombre while the grid shows descripcion; the index tocado into
        // page 1 identifies the tapped product.
        assertEquals(catalogo.buscarPagina("leche", 1).get(tocado).nombre,
                ((TextView) detalle.getView().findViewById(R.id.lbl_producto_titulo)).getText().toString());
    }

    /** A user's scroll to the end of the list: the list tells its scroll listeners. */
    private static void alFinal(PrincipalActivity a) {
        lista(a).scrollToPosition(codigos(a).size() - 1);
        // Idling the main looper lets the scroll lay out first, so listeners see the last item as
        // visible when they are told of the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        // dispatchOnScrolled is called reflectively with dx 0 and dy 1, the notification a small
        // downward scroll would give.
        ReflectionHelpers.callInstanceMethod(lista(a), "dispatchOnScrolled",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
    }

    /** The search's page 1 has replaced the list (the progress dialog keeps the user from scrolling until then). */
    private static void esperarPagina1(PrincipalActivity a, List<String> paginas) {
        // Only the first five codes are compared, so the check holds whether or not later pages
        // are already appended; the list must have at least five codes.
        esperar(() -> codigos(a).size() >= 5 && codigos(a).subList(0, 5).equals(paginas.subList(0, 5)));
    }

    /**
     * Scrolls to the end on every poll, so each round can trigger one more page until the list
     * starts with all the expected codes.
     */
    private static void esperarPaginas(PrincipalActivity a, List<String> esperadas) {
        esperar(() -> {
            alFinal(a);
            return codigos(a).size() >= esperadas.size() && codigos(a).subList(0, esperadas.size()).equals(esperadas);
        });
    }

    @Test
    public void unaPaginaPendienteOPerdidaNoEstorbaALaBusquedaNueva() {
        Catalogo catalogo = new Catalogo();
        List<String> leche = esperados(catalogo.buscarPagina("leche", 1));
        leche.addAll(esperados(catalogo.buscarPagina("leche", 2)));
        List<String> nuevas = esperados(catalogo.buscarPagina("con", 1));
        nuevas.addAll(esperados(catalogo.buscarPagina("con", 2)));
        // Guards the premise: "con" must give more than five codes over two pages and start
        // differently from "leche", otherwise the waits below could be met by the old list.
        assertFalse(nuevas.size() <= 5 || nuevas.get(0).equals(leche.get(0)));
        PrincipalActivity a = abrirBuscar();

        // A new search while the previous search's next page is on its way: that page is dropped,
        // and the new search pages from its own page 2.
        buscar(a, "leche");
        esperarPagina1(a, leche);
        // This scroll asks for leche's page 2, and the new search below is sent while that page is
        // still pending.
        alFinal(a);
        buscar(a, "con");
        esperarPagina1(a, nuevas);
        // Passes only if the con list grows with its own page 2 directly after its page 1, with no
        // leche codes in between.
        esperarPaginas(a, nuevas);

        // A next page asked with no internet never arrives; the next search still pages.
        ShadowConnectivityManager red = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        red.setDefaultNetworkActive(false);
        esperar(() -> {
            alFinal(a);
            return alerta(a) != null;
        });
        assertEquals(a.getString(R.string.leyenda_no_hay_internet), alerta(a));
        // Accepting closes the alert, so later alerta checks start with no dialog on screen.
        dialogo(a).findViewById(R.id.btn_dialogo_aceptar).performClick();
        red.setDefaultNetworkActive(true);
        // With the network back, the leche search must replace the con list and page again from
        // its own page 2.
        buscar(a, "leche");
        esperarPagina1(a, leche);
        esperarPaginas(a, leche);
    }

    @Test
    public void textoVacioYBusquedaSinResultadoAvisanYConservanLaLista() {
        PrincipalActivity a = abrirBuscar();
        List<String> destacados = esperados(new Catalogo().destacadosDesde(null));
        esperar(() -> codigos(a).equals(destacados));

        // An empty text is refused with the minimum-search message instead of a query.
        buscar(a, "");
        esperar(() -> alerta(a) != null);
        assertEquals(a.getString(R.string.leyenda_minimo_busqueda), alerta(a));
        dialogo(a).findViewById(R.id.btn_dialogo_aceptar).performClick();
        // Waits for the dialog's view to go away, so the next wait on alerta is not met by this
        // old dialog.
        esperar(() -> alerta(a) == null);

        // A query with no matches shows the no-product message and leaves the featured list
        // exactly as it was.
        buscar(a, "zzqxj");
        esperar(() -> alerta(a) != null);
        assertEquals(a.getString(R.string.leyenda_no_hay_producto), alerta(a));
        assertEquals(destacados, codigos(a));
    }

    @Test
    public void conElServicioCaidoLaBusquedaMuestraElErrorDeConsumo() throws Exception {
        PrincipalActivity a = abrirBuscar();
        // With the service stopped the request fails and the consumption error message appears;
        // the finally block restarts it on PUERTO so later tests find it running.
        ServidorWSMovil.stop();
        try {
            buscar(a, "leche");
            esperar(() -> alerta(a) != null);
            assertEquals(a.getString(R.string.consumo_error_info), alerta(a));
        } finally {
            ServidorWSMovil.start(ServidorWSMovil.PUERTO);
        }
    }
}
