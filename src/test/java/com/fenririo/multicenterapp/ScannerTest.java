/*
 * Tests the barcode scanner section of PrincipalActivity, opened with TIPO_FRAGMENT 7. The camera
 * is never driven: a helper reads, by reflection, the callback the fragment gave the zxing
 * BarcodeView, calls it with a built EAN-13 result, and then stops decoding as the view does after
 * one read. A null callback means the scanner is not waiting for a code, and the tests use this to
 * see when scanning pauses and resumes. They cover a known barcode opening the product detail, an
 * unknown one showing a message whose OK restarts scanning, and a denied camera permission.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririo.multicenterapp.buscar.DetalleProductoFragment;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import wsmovil.Catalogo;

public class ScannerTest extends PruebaApp {

    private PrincipalActivity abrirScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class)
                .putExtra(PrincipalActivity.TIPO_FRAGMENT, 7);
        return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
    }

    /** The callback the fragment handed to the zxing view (null while it does not decode). */
    private static BarcodeCallback callbackDeLaCamara(PrincipalActivity a) throws Exception {
        // Reaches the inner BarcodeView, because that view holds the decode callback.
        BarcodeView vista = ((DecoratedBarcodeView) a.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // The field is private to zxing's BarcodeView, so it is read reflectively;
        // getDeclaredField throws if the library has no field by that name.
        Field campo = BarcodeView.class.getDeclaredField("callback");
        campo.setAccessible(true);
        return (BarcodeCallback) campo.get(vista);
    }

    /** What the camera does on a decode: hands the result over, then stops (single decode). */
    private static void leer(PrincipalActivity a, String codigo) throws Exception {
        BarcodeCallback callback = callbackDeLaCamara(a);
        assertNotNull("el scanner no espera un codigo", callback);
        // Only the text and format are set; the raw bytes, result points and source image are
        // null.
        callback.barcodeResult(new BarcodeResult(new Result(codigo, null, null, BarcodeFormat.EAN_13), null));
        ((DecoratedBarcodeView) a.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView().stopDecoding();
    }

    @Test
    public void pidePermisoYUnCodigoAbreElDetalleSinIconoDeBusqueda() throws Exception {
        PrincipalActivity a = abrirScanner();
        ShadowActivity.PermissionsRequest pedido = shadowOf(a).getLastRequestedPermission();
        // Opening the scanner must ask for exactly the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, pedido.requestedPermissions);

        // Takes the fourth product of a new Catalogo, relying on it listing the same products the
        // server returns, so its barcode is known.
        Catalogo.Producto p = new Catalogo().getProductos().get(3);
        leer(a, p.codigoBarra);
        // The lookup answers asynchronously, so the test waits until the detail fragment replaces
        // the scanner.
        esperar(() -> a.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof DetalleProductoFragment);
        View d = a.getSupportFragmentManager().findFragmentById(R.id.container_fragment).getView();
        assertEquals(p.nombre, ((TextView) d.findViewById(R.id.lbl_producto_titulo)).getText().toString());
        assertEquals(p.codigo, ((TextView) d.findViewById(R.id.lbl_producto_codigo)).getText().toString());
        // After a scan the search icon is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.img_busqueda_barra).getVisibility());
    }

    @Test
    public void codigoDesconocidoMuestraElMensajeYOkVuelveAEscanear() throws Exception {
        PrincipalActivity a = abrirScanner();
        // A barcode the catalog is expected not to contain.
        leer(a, "0000000000000");
        esperar(() -> dialogo(a) != null);
        assertEquals("No se encontró ningún producto con el código 0000000000000.",
                ((TextView) dialogo(a).findViewById(R.id.lbl_dialogo_mensaje)).getText().toString());
        // While the message is shown no callback is set, so scanning is paused.
        assertEquals(null, callbackDeLaCamara(a));

        // Advances the looper clock by a second before pressing OK, so delayed work posted with
        // the dialog runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialogo(a).findViewById(R.id.btn_dialogo_aceptar).performClick();
        // After OK the callback is set again, so scanning has resumed.
        assertNotNull(callbackDeLaCamara(a));
    }

    @Test
    public void permisoNegadoOfreceConfigurarloAMano() {
        PrincipalActivity a = abrirScanner();
        ShadowActivity.PermissionsRequest pedido = shadowOf(a).getLastRequestedPermission();
        // Delivers the system's answer directly, denying the camera.
        a.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog is the AlertDialog that offers manual setup.
        AlertDialog opciones = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Desea configurar los permisos de forma manual?",
                ((TextView) opciones.findViewById(R.id.alertTitle)).getText().toString());
        ListView lista = opciones.getListView();
        // Item 1 is the refusal and must show the denial toast.
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        assertEquals("Los permisos no fueron aceptados", ShadowToast.getTextOfLatestToast());

        // "Si" opens the app's settings, with no denial toast.
        ShadowToast.reset();
        // Denies again so the dialog comes back for the other choice.
        a.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        lista = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 must start the app's details settings screen and show no toast.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    private static View dialogo(PrincipalActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a dialog that already has a view counts, so while the message is not yet shown
            // this returns null and esperar keeps looping.
            if (f instanceof DialogoConfirmacion && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
