/*
 * Checks the product detail opened from the search grid: its texts and image match a Catalogo
 * product, the availability tap lists each store's stock in a DialogoTiendas, and the share
 * buttons send to WhatsApp or Facebook when those packages are installed in the shadow package
 * manager. abrirDetalle opens the Buscar section, optionally runs a search and waits for the grid
 * to change, then taps the first cell. The other helpers read label texts and find a dialog
 * fragment by class. The second test covers a product with no stores and a device without
 * WhatsApp, where a confirmation dialog offers the Play Store.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririo.multicenterapp.buscar.DetalleProductoFragment;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.dialog.DialogoImagen;
import com.fenririo.multicenterapp.dialog.DialogoTiendas;
import com.fenririo.multicenterapp.principal.PrincipalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import wsmovil.Catalogo;

public class DetalleProductoTest extends PruebaApp {

    /**
     * Used only to compute the values the screens are expected to show.
     */
    private final Catalogo catalogo = new Catalogo();

    /** Buscar section: with a text, searches it first; then taps the first product of the grid. */
    private PrincipalActivity abrirDetalle(String texto) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class)
                .putExtra(PrincipalActivity.TIPO_FRAGMENT, 1);
        PrincipalActivity a = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        RecyclerView lista = a.findViewById(R.id.recycler_view);
        // Waits for the featured products before any search, so the count taken next is the
        // featured count.
        esperar(() -> lista.getAdapter().getItemCount() > 0);
        if (texto != null) {
            int antes = lista.getAdapter().getItemCount();
            ((EditText) a.findViewById(R.id.txt_buscar)).setText(texto);
            a.findViewById(R.id.img_buscar_icon).performClick();
            // The search must return a different number of items than the featured list, since a
            // change in count is what ends this wait.
            esperar(() -> lista.getAdapter().getItemCount() != antes);
        }
        esperar(() -> lista.findViewHolderForAdapterPosition(0) != null);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        esperar(() -> detalle(a) != null);
        return a;
    }

    private static View detalle(PrincipalActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // Null unless the container's top fragment is the detail, so waits can poll it.
        return f instanceof DetalleProductoFragment ? f.getView() : null;
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * First fragment of the given class that has a view, or null once it is dismissed.
     */
    private static View dialogo(PrincipalActivity a, Class<?> clase) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static void instalar(String paquete) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        // Adds the package to Robolectric's package manager so it counts as installed for the rest
        // of this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void detalleDisponibilidadYCompartir() {
        // With no search, the first featured product is the one at grid position 0.
        Catalogo.Producto p = catalogo.destacadosDesde(null).get(0);
        PrincipalActivity a = abrirDetalle(null);
        View d = detalle(a);
        assertEquals(p.nombre, texto(d, R.id.lbl_producto_titulo));
        assertEquals(p.descripcion, texto(d, R.id.lbl_producto_descripcion));
        assertEquals(p.codigo, texto(d, R.id.lbl_producto_codigo));
        // The detail puts "Bs. " before the price, while the grid puts " Bs" after it.
        assertEquals("Bs. " + p.precio, texto(d, R.id.lbl_producto_precio));
        BitmapDrawable imagen = (BitmapDrawable) ((ImageView) d.findViewById(R.id.img_producto)).getDrawable();
        assertNotNull(imagen.getBitmap());

        // Disponibilidad: the stores the service names, SI in blue when in stock, NO in red.
        d.findViewById(R.id.ly_producto_disponibilidad).performClick();
        esperar(() -> dialogo(a, DialogoTiendas.class) != null);
        ViewGroup filas = dialogo(a, DialogoTiendas.class).findViewById(R.id.ly_dialog_tiendas_content);
        // Rows are checked in the map's iteration order, so the dialog must list the stores in
        // that same order, one row per store.
        Map<Catalogo.Tienda, Integer> stock = catalogo.stockDe(p.codigo);
        assertEquals(stock.size(), filas.getChildCount());
        int i = 0;
        for (Map.Entry<Catalogo.Tienda, Integer> e : stock.entrySet()) {
            View fila = filas.getChildAt(i++);
            TextView estado = fila.findViewById(R.id.ly_item_dialog_tiendas_estado);
            assertEquals(e.getKey().nombre, texto(fila, R.id.ly_item_dialog_tiendas_nombre));
            assertEquals(e.getValue() > 0 ? "SI" : "NO", estado.getText().toString());
            // A quantity above zero means in stock and shows SI in blue; zero or less shows NO in
            // red.
            assertEquals(a.getResources().getColor(e.getValue() > 0 ? R.color.colorAzul : R.color.colorRojo),
                    estado.getCurrentTextColor());
        }
        dialogo(a, DialogoTiendas.class).findViewById(R.id.btn_dialog_tiendas_aceptar).performClick();

        // WhatsApp installed: the image and the price text go to it.
        instalar("com.whatsapp");
        d.findViewById(R.id.btn_whatsapp).performClick();
        // getNextStartedActivity removes the recorded intent, so each share check sees only its
        // own start.
        Intent envio = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("com.whatsapp", envio.getPackage());
        assertEquals(p.nombre + " \n*_Precio:_* *_Bs._* *_" + p.precio + "_* \n", envio.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));

        // Facebook hands the image on.
        instalar("com.facebook.katana");
        d.findViewById(R.id.btn_facebook).performClick();
        Intent facebook = shadowOf(a).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertNotNull(facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        // The url button shows the image dialog.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_url).getVisibility());
        d.findViewById(R.id.btn_url).performClick();
        // getLatestDialog returns the dialog just shown, here the image dialog.
        DialogoImagen dialogoImagen = (DialogoImagen) ShadowDialog.getLatestDialog();
        // assertSame requires the dialog to show the very bitmap of the detail view, not a second
        // load.
        assertSame(imagen.getBitmap(),
                ((BitmapDrawable) ((ImageView) dialogoImagen.findViewById(R.id.img_dialogo_imagen)).getDrawable()).getBitmap());
    }

    @Test
    public void sinTiendasYSinWhatsapp() {
        // The first product of the plancha search has no stock entries.
        PrincipalActivity a = abrirDetalle("plancha");
        View d = detalle(a);
        // Confirms from the catalog that the product has no stores before testing the no-store
        // dialog.
        assertEquals(0, catalogo.stockDe(texto(d, R.id.lbl_producto_codigo)).size());
        d.findViewById(R.id.ly_producto_disponibilidad).performClick();
        esperar(() -> dialogo(a, DialogoConfirmacion.class) != null);
        assertEquals("No se encontraron resultados.", texto(dialogo(a, DialogoConfirmacion.class), R.id.lbl_dialogo_mensaje));
        dialogo(a, DialogoConfirmacion.class).findViewById(R.id.btn_dialogo_aceptar).performClick();
        esperar(() -> dialogo(a, DialogoConfirmacion.class) == null);

        // WhatsApp not installed: nothing is sent, the dialog offers the Play Store.
        d.findViewById(R.id.btn_whatsapp).performClick();
        esperar(() -> dialogo(a, DialogoConfirmacion.class) != null);
        View aviso = dialogo(a, DialogoConfirmacion.class);
        assertEquals(a.getString(R.string.leyenda_whatsapp), texto(aviso, R.id.lbl_dialogo_mensaje));
        // Without WhatsApp, no intent is started before the user accepts.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        aviso.findViewById(R.id.btn_dialogo_aceptar).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
