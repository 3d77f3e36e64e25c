/*
 * Robolectric tests for the subscription flow: a personal-data form, then a category list, then a
 * result dialog. The helpers reach the form the way the menu starts it, fill and read fields, tap
 * category rows through the adapter's own row views, and pick out the newest dialog that has an
 * accept button. Results are checked in two places: the registry behind
 * ServidorWSMovil.getRegistro(), keyed by the device's Firebase token, and the user cached by
 * GlobalAppFenriRio. The setup method clears that cached user before each test, so every test
 * starts from the new-subscriber form. The long test then subscribes and reopens the form to
 * update.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.dialog.DialogFecha;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.suscripcion.CategoriaAdapter;
import com.fenririo.multicenterapp.suscripcion.SuscripcionCategoriasFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import wsmovil.Registro;
import wsmovil.ServidorWSMovil;

public class SuscripcionTest extends PruebaApp {

    /**
     * Clearing to null gives the new-subscriber form, whose button reads "Continuar"; once a user
     * is cached the same button reads "Actualizar".
     */
    @Before
    public void sinSuscriptor() {
        // the stored user is also cached in a static of the application class
        GlobalAppFenriRio.getInstance().guardarDatoUsuario(null);
    }

    /** From the menu's subscription button, as the program joins it. */
    private PrincipalActivity abrir() {
        // setup() runs the menu through create, start and resume, so its button exists and can be
        // clicked.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        menu.get().findViewById(R.id.btn_menu_suscripcion).performClick();
        // Robolectric records the started activity rather than launching it, so the intent is
        // taken from the shadow and reused, with the menu's extras, to build PrincipalActivity.
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        // The menu is paused as it would be once the new activity covers it.
        menu.pause();
        PrincipalActivity a = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        // The form fragment is attached after setup returns, so the helper hands esperar the
        // condition that btn_continuar exists before using it.
        esperar(() -> a.findViewById(R.id.btn_continuar) != null);
        return a;
    }

    private static void escribir(PrincipalActivity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private static String texto(PrincipalActivity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    /**
     * Every required field gets a valid value and the phone is left empty. The long test shows how
     * these are stored: the empty phone becomes "0", and spinner position 1 becomes "F".
     */
    private static void llenar(PrincipalActivity a) {
        escribir(a, R.id.txt_nombre, "Ana");
        escribir(a, R.id.txt_apellido, "Rojas");
        escribir(a, R.id.txt_correo, "ana@correo.com");
        escribir(a, R.id.txt_telefono, "");
        ((Spinner) a.findViewById(R.id.spn_sexo)).setSelection(1);
    }

    /**
     * The fragment transaction and the view's creation come after the click, so the wait needs
     * both the fragment type and a non-null view. If another screen stays on top, the cast throws.
     */
    private static SuscripcionCategoriasFragment continuar(PrincipalActivity a) {
        a.findViewById(R.id.btn_continuar).performClick();
        esperar(() -> top(a) instanceof SuscripcionCategoriasFragment && top(a).getView() != null);
        return (SuscripcionCategoriasFragment) top(a);
    }

    /**
     * Whichever fragment container_fragment holds now is the screen being shown.
     */
    private static Fragment top(PrincipalActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static CategoriaAdapter adaptador(Fragment f) {
        // Row 0 of this adapter is the "Todas las categorías" entry, with key -1.
        return (CategoriaAdapter) ((ListView) f.getView().findViewById(R.id.lv_categoria_dato)).getAdapter();
    }

    /** Taps the row as the list shows it. */
    private static void tocar(Fragment f, int posicion) {
        // A view that the test never laid out may have no row children to click.
        ListView lv = f.getView().findViewById(R.id.lv_categoria_dato);
        // A fresh row view is built with no convertView, and its ly_categoria is clicked. The tap
        // therefore goes through the listener the adapter wires into each row, with no layout pass
        // needed.
        lv.getAdapter().getView(posicion, null, lv).findViewById(R.id.ly_categoria).performClick();
    }

    private static DialogFragment dialogo(PrincipalActivity a) {
        // The dialog is shown by a transaction that has not run yet, so this keeps asking
        // ultimoDialogo until it finds one.
        esperar(() -> ultimoDialogo(a) != null);
        return ultimoDialogo(a);
    }

    private static DialogFragment ultimoDialogo(PrincipalActivity a) {
        // The main looper is idled first, so pending fragment transactions commit before the scan.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment d = null;
        // The scan keeps overwriting d. When several dialogs qualify, the last one in the
        // manager's list is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a dialog whose view has btn_dialogo_aceptar counts, which skips the date
            // dialog's child fragments and any dialog without a view.
            if (f instanceof DialogFragment && f.getView() != null
                    && f.getView().findViewById(R.id.btn_dialogo_aceptar) != null) d = (DialogFragment) f;
        }
        return d;
    }

    private static Registro.Suscriptor suscriptor() {
        // The current token finds the registered device, and its id finds the subscriber. Before
        // registration the device lookup gives null, and so does this helper.
        Registro.Dispositivo d = ServidorWSMovil.getRegistro().getDispositivo(FirebaseInstanceId.getInstance().getToken());
        return d == null ? null : ServidorWSMovil.getRegistro().getSuscriptor(d.id);
    }

    @Test
    public void elCalendarioRecreadoConservaUnaSolaFecha() {
        // TIPO_FRAGMENT 5 opens a screen whose layout has btn_calendario. The wait on the next
        // line confirms it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class)
                .putExtra(PrincipalActivity.TIPO_FRAGMENT, 5);
        ActivityController<PrincipalActivity> c = Robolectric.buildActivity(PrincipalActivity.class, intent).setup();
        esperar(() -> c.get().findViewById(R.id.btn_calendario) != null);
        c.get().findViewById(R.id.btn_calendario).performClick();
        dialogo(c.get());
        // recreate() destroys the activity and rebuilds it from its saved state, so the open date
        // dialog comes back restored rather than reopened.
        c.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFecha fecha = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFecha) fecha = (DialogFecha) f;
        }
        // Exactly one child fragment must survive, so recreation must not stack a second date view
        // on the restored one. If no DialogFecha is found, fecha is null and the test fails.
        assertEquals(1, fecha.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void suscribeConCategoriasYActualiza() {
        PrincipalActivity a = abrir();
        assertEquals("Continuar", texto(a, R.id.btn_continuar));
        // Before any subscription, tapping the social-login row ends in a "Cancelado" toast. The
        // toast may come later, so the test waits for it.
        a.findViewById(R.id.ly_suscripcion_facebook).performClick();
        esperar(() -> "Cancelado".equals(ShadowToast.getTextOfLatestToast()));

        llenar(a);
        a.findViewById(R.id.btn_calendario).performClick();
        DialogFragment fecha = dialogo(a);
        Calendar c = Calendar.getInstance();
        ((DatePicker) fecha.getView().findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR) - 100, 0, 1);
        fecha.getView().findViewById(R.id.btn_dialogo_aceptar).performClick();
        // The field is expected to hold today's day and month seventy years back, not the picked
        // date. Accepting therefore moves a date that far back to seventy years ago.
        c.add(Calendar.YEAR, -70);
        String fechaNac = new SimpleDateFormat("d/MM/yyyy").format(c.getTime());
        assertEquals(fechaNac, texto(a, R.id.txt_fecha_nacimiento));

        SuscripcionCategoriasFragment cat = continuar(a);
        CategoriaAdapter ad = adaptador(cat);
        // There are seven rows: the "all" row plus six categories.
        assertEquals(7, ad.getCount());
        assertEquals(Integer.valueOf(-1), ad.getItem(0).getKey());
        assertEquals("Todas las categorías", ad.getItem(0).getValue());
        assertEquals("Registrar", texto(cat.getView(), R.id.btn_guardar_categoria));
        // Tapping row 3 is expected to store category 3. Later, row 5 stores 5.
        tocar(cat, 3);
        cat.getView().findViewById(R.id.btn_guardar_categoria).performClick();
        DialogFragment exito = dialogo(a);
        assertEquals("Su suscripción se registró con éxito.", texto(exito.getView(), R.id.lbl_dialogo_mensaje));
        Registro.Suscriptor s = suscriptor();
        assertEquals(Arrays.asList(3), s.categorias);
        // Two stored forms of the inputs show up here: the empty phone as "0", and spinner
        // position 1 as "F".
        assertEquals(Arrays.asList("Ana", "Rojas", "F", fechaNac, "0", "ana@correo.com"),
                Arrays.asList(s.nombre, s.apellido, s.sexo, s.fechaNacimiento, s.telefono, s.correo));
        assertEquals("ANDROID", ServidorWSMovil.getRegistro().getDispositivo(FirebaseInstanceId.getInstance().getToken()).plataforma);
        assertEquals("Ana", GlobalAppFenriRio.getInstance().getDatoUsuario().getNombre());
        // Accepting the success dialog finishes the activity.
        exito.getView().findViewById(R.id.btn_dialogo_aceptar).performClick();
        assertTrue(a.isFinishing());

        // With the user now cached, the reopened form is in update mode and prefilled. The stored
        // "0" phone reads back as an empty field.
        PrincipalActivity b = abrir();
        assertEquals("Actualizar", texto(b, R.id.btn_continuar));
        assertEquals("Rojas", texto(b, R.id.txt_apellido));
        assertEquals(fechaNac, texto(b, R.id.txt_fecha_nacimiento));
        assertEquals("", texto(b, R.id.txt_telefono));
        assertEquals(1, ((Spinner) b.findViewById(R.id.spn_sexo)).getSelectedItemPosition());
        b.findViewById(R.id.ly_suscripcion_facebook).performClick();
        // Once the user is subscribed, the social row only shows "Suscriptor activo".
        assertEquals("Suscriptor activo", ShadowToast.getTextOfLatestToast());
        escribir(b, R.id.txt_telefono, "77712345");
        SuscripcionCategoriasFragment cat2 = continuar(b);
        assertEquals("Actualizar", texto(cat2.getView(), R.id.btn_guardar_categoria));
        // The category saved earlier comes back checked, so the new tap adds to it rather than
        // replacing it.
        assertTrue(adaptador(cat2).getItem(3).getCheck());
        tocar(cat2, 5);
        cat2.getView().findViewById(R.id.btn_guardar_categoria).performClick();
        DialogFragment actualizado = dialogo(b);
        assertEquals("Sus datos se actualizaron con éxito.", texto(actualizado.getView(), R.id.lbl_dialogo_mensaje));
        assertEquals(Arrays.asList(3, 5), suscriptor().categorias);
        assertEquals("77712345", suscriptor().telefono);
        // An update rewrites the server record and the cached user alike.
        assertEquals("77712345", GlobalAppFenriRio.getInstance().getDatoUsuario().getTelefono());
    }

    @Test
    public void formularioMarcaCadaErrorConSuMensaje() {
        PrincipalActivity a = abrir();
        TextView error = a.findViewById(R.id.lbl_mensaje_error);
        // Clicking with an empty form shows one shared message and gives an error background to
        // each required field. The phone is absent from the checked list because it is optional.
        a.findViewById(R.id.btn_continuar).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Complete los campos marcados.", error.getText().toString());
        for (int id : new int[]{R.id.txt_nombre, R.id.txt_apellido, R.id.txt_correo, R.id.spn_sexo}) {
            assertEquals(R.drawable.round_edittext_error, shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId());
        }

        llenar(a);
        // Seven digits are one short of the eight-digit minimum.
        escribir(a, R.id.txt_telefono, "1234567");
        a.findViewById(R.id.btn_continuar).performClick();
        assertEquals("El teléfono debe tener al menos 8 dígitos.", error.getText().toString());
        assertEquals(R.drawable.round_edittext_error,
                shadowOf(a.findViewById(R.id.txt_telefono).getBackground()).getCreatedFromResId());
        // The name field is now valid and gets its normal background back, so each click resets
        // the marks before checking again.
        assertEquals(R.drawable.round_edittext,
                shadowOf(a.findViewById(R.id.txt_nombre).getBackground()).getCreatedFromResId());

        escribir(a, R.id.txt_telefono, "12345678");
        // An address with no dot after the @ is rejected.
        escribir(a, R.id.txt_correo, "ana@correo");
        a.findViewById(R.id.btn_continuar).performClick();
        assertEquals("El correo electrónico no es válido.", error.getText().toString());
        assertEquals(R.drawable.round_edittext_error,
                shadowOf(a.findViewById(R.id.txt_correo).getBackground()).getCreatedFromResId());
        // While the form has an error, it never moves on to the category screen.
        assertFalse(top(a) instanceof SuscripcionCategoriasFragment);

        EditText nombre = a.findViewById(R.id.txt_nombre);
        // Typing collapses runs of spaces into one and leaves the cursor at the end. "Ana Maria"
        // has 9 characters, hence selection end 9.
        nombre.setText("Ana   Maria");
        assertEquals("Ana Maria", nombre.getText().toString());
        assertEquals(9, nombre.getSelectionEnd());
        escribir(a, R.id.txt_apellido, "Rojas  Paz");
        assertEquals("Rojas Paz", texto(a, R.id.txt_apellido));
    }

    @Test
    public void categoriasUnaTodasYNinguna() {
        PrincipalActivity a = abrir();
        llenar(a);
        SuscripcionCategoriasFragment cat = continuar(a);
        CategoriaAdapter ad = adaptador(cat);
        // Saving with nothing checked only shows a toast.
        cat.getView().findViewById(R.id.btn_guardar_categoria).performClick();
        assertEquals("Seleccione al menos una categoría.", ShadowToast.getTextOfLatestToast());

        // Checking row 0 checks every row.
        tocar(cat, 0);
        for (int i = 0; i < ad.getCount(); i++) assertTrue(ad.getItem(i).getCheck());
        // Unchecking any single category also unchecks the "all" row and leaves the rest checked.
        tocar(cat, 2);
        assertFalse(ad.getItem(2).getCheck());
        assertFalse(ad.getItem(0).getCheck());
        assertTrue(ad.getItem(1).getCheck());
        // Checking that category again leaves every category checked, so row 0 checks itself
        // again.
        tocar(cat, 2);
        assertTrue(ad.getItem(0).getCheck());
        // Tapping a checked row 0 clears every row.
        tocar(cat, 0);
        for (int i = 0; i < ad.getCount(); i++) assertFalse(ad.getItem(i).getCheck());
        // Checking every category one by one also checks row 0.
        for (int i = 1; i < ad.getCount(); i++) tocar(cat, i);
        assertTrue(ad.getItem(0).getCheck());
    }
}
