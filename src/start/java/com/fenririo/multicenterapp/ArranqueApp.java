/*
 * Runs the app under Robolectric against a local web-service replacement that listens before any
 * activity starts. The single test opens the splash screen and then the menu. It then visits
 * buscar, ofertas, catalogos, tiendas and suscripcion in that order. Each section is opened from
 * the menu by abrir and closed by volver, and the menu and seccion fields hold the controllers the
 * steps share. esperar advances the main looper until the screen reaches a condition, and mostrar
 * prints the visible texts and saves a numbered PNG.
 */
package com.fenririo.multicenterapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolin.appconfig.base.DialogoEspecial;
import com.fenririo.multicenterapp.base.BaseRecyclerViewFragment;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.principal.InicioActivity;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.tiendas.MapFragment;
import com.google.android.gms.maps.GoogleMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import wsmovil.ServidorWSMovil;

/**
 * The start run (not a test): the service replacement on the shipped port, then the app as launched:
 * splash, menu, and each menu section walked as a new user would; prints and screenshots each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ArranqueApp {

    /**
     * Lives through the whole run: abrir pauses it while a section is open, and volver resumes it.
     */
    private ActivityController<MenuActivity> menu;
    /**
     * The section now open; each abrir replaces it, and catalogos swaps it for the catalog
     * activity.
     */
    private ActivityController<PrincipalActivity> seccion;
    /**
     * Screenshot counter, so files sort in the order taken: 01-inicio, 02-menu, 03-menu-banner.
     */
    private int numero;

    /**
     * Starts on the shipped port before the splash starts, so the first screens can reach the
     * service.
     */
    @BeforeClass
    public static void iniciarServicio() throws Exception {
        ServidorWSMovil.start(ServidorWSMovil.PUERTO);
    }

    @Test
    public void arrancar() throws Exception {
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        mostrar(inicio, "inicio");
        // The main looper only runs posted work when idled; 1000 ms of virtual time lets the
        // splash start its next activity.
        avanzar(1000);
        Intent siguiente = shadowOf(inicio).getNextStartedActivity();
        System.out.println("Tras 1 s el splash abre: " + siguiente.getComponent().getShortClassName());
        // Building with the captured intent gives the menu the same extras the splash sent.
        menu = Robolectric.buildActivity(MenuActivity.class, siguiente).setup();
        shadowOf(Looper.getMainLooper()).idle();
        mostrar(menu.get(), "menu");
        // the banner timer ticks every 5 s: the second tick slides a banner in
        ImageView banner = menu.get().findViewById(R.id.img_banner);
        esperar("banner", () -> banner.isShown() && banner.getDrawable() != null);
        mostrar(menu.get(), "menu-banner");

        buscar();
        ofertas();
        catalogos();
        tiendas();
        suscripcion();
        ServidorWSMovil.stop();
    }

    private void buscar() throws Exception {
        PrincipalActivity a = abrir(R.id.btn_menu_buscar);
        RecyclerView lista = a.findViewById(R.id.recycler_view);
        // An image in row 0 means the featured products have loaded and been drawn.
        esperar("destacados", () -> imagenEn(lista, 0));
        String destacados = codigos(lista);
        mostrar(a, "buscar-destacados");

        ((EditText) a.findViewById(R.id.txt_buscar)).setText("leche");
        a.findViewById(R.id.img_buscar_icon).performClick();
        // A change in the product codes separates the search results from the featured list still
        // on screen.
        esperar("pagina 1", () -> !codigos(lista).equals(destacados) && imagenEn(lista, 0));
        int pagina1 = lista.getAdapter().getItemCount();
        System.out.println("Busqueda \"leche\", pagina 1: " + codigos(lista));
        mostrar(a, "buscar-leche-p1");

        // Scrolling to the last row of page 1 makes the list load the next page; the item count
        // then grows past pagina1.
        lista.scrollToPosition(pagina1 - 1);
        esperar("pagina 2", () -> lista.getAdapter().getItemCount() > pagina1);
        // The second scroll lays out the new last row; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        esperar("pagina 2", () -> imagenEn(lista, lista.getAdapter().getItemCount() - 1));
        System.out.println("Al final de la lista, pagina 2 agregada: " + codigos(lista));
        mostrar(a, "buscar-leche-p2");

        // Taps the last product of page 1 to open its detail.
        lista.findViewHolderForAdapterPosition(pagina1 - 1).itemView.performClick();
        esperar("detalle", () -> imagen(a.getWindow().getDecorView(), R.id.img_producto));
        mostrar(a, "producto-detalle");
        a.findViewById(R.id.ly_producto_disponibilidad).performClick();
        esperar("disponibilidad", () -> dialogo(a) != null);
        mostrar(a, "producto-disponibilidad");
        // Closes the availability dialog before returning to the menu.
        dialogo(a).getView().findViewById(R.id.btn_dialog_tiendas_aceptar).performClick();
        volver();
    }

    private void ofertas() throws Exception {
        PrincipalActivity a = tocarPrimero(R.id.btn_menu_ofertas, "ofertas");
        esperar("detalle de oferta", () -> imagen(a.getWindow().getDecorView(), R.id.img_oferta));
        mostrar(a, "oferta-detalle");
        volver();
    }

    private void catalogos() throws Exception {
        PrincipalActivity a = tocarPrimero(R.id.btn_menu_catalogos, "catalogos");
        // The catalog row starts another activity; the section is stopped and replaced by it, so
        // volver then stops the catalog.
        Intent intent = shadowOf(a).getNextStartedActivity();
        seccion.pause().stop();
        seccion = Robolectric.buildActivity(PrincipalActivity.class, intent).setup();
        ViewPager pager = seccion.get().findViewById(R.id.vpager_publicidad);
        esperar("paginas", () -> pager.getChildCount() > 0 && imagen(pager.getChildAt(0), R.id.img));
        System.out.println("Catalogo abierto: " + pager.getAdapter().getCount() + " paginas");
        mostrar(seccion.get(), "catalogo");
        volver();
    }

    private void tiendas() throws Exception {
        // the device: location granted, GPS on
        LocationManager lm = (LocationManager) menu.get().getSystemService(Context.LOCATION_SERVICE);
        // Granted before abrir, so the map section already finds both permissions when it starts.
        shadowOf(menu.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PrincipalActivity a = abrir(R.id.btn_menu_tiendas);
        // A one-element array lets the callback set the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] m = new GoogleMap[1];
        ((MapFragment) a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.frame_map)).getMapAsync(g -> m[0] = g);
        esperar("marcadores", () -> m[0] != null && !m[0].getMarkers().isEmpty());
        GoogleMap mapa = m[0];
        mapa.getMarkers().forEach(k -> System.out.println("marcador: " + k.getTitle() + " " + k.getPosition()));
        mostrar(a, "tiendas-mapa");

        // a fix about 100 m from FenriRio Centro, handed in as the device does
        Location fix = new Location("gps");
        fix.setLatitude(-17.7843);
        fix.setLongitude(-63.1821);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the registered listeners, and idling runs their posted
        // work, so the toast and the camera move exist before the print.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Ubicacion " + fix.getLatitude() + "," + fix.getLongitude() + " -> toast: "
                + ShadowToast.getTextOfLatestToast() + "; camara: " + mapa.getCameraPosition().target);

        // Switches the stores section from the map to its list.
        a.findViewById(R.id.img_busqueda).performClick();
        mostrar(a, "tiendas-lista");
        ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        mostrar(a, "tienda-detalle");
        a.findViewById(R.id.btn_tienda_detalle_trazar_ruta).performClick();
        // Runs the work posted by the route tap, so the polyline holds its points before they are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Ruta: puntos " + mapa.getPolylines().get(0).getPoints()
                + "; marcadores: " + mapa.getMarkers().size());
        mostrar(a, "tienda-ruta");
        volver();
    }

    private void suscripcion() throws Exception {
        PrincipalActivity a = abrir(R.id.btn_menu_suscripcion);
        escribir(a, R.id.txt_nombre, "Ana");
        escribir(a, R.id.txt_apellido, "Rojas");
        escribir(a, R.id.txt_correo, "ana@correo.com");
        escribir(a, R.id.txt_telefono, "71234567");
        ((Spinner) a.findViewById(R.id.spn_sexo)).setSelection(1);
        mostrar(a, "suscripcion-formulario");
        // Continue leads to the category page; its save button appearing marks the switch.
        a.findViewById(R.id.btn_continuar).performClick();
        esperar("categorias", () -> a.findViewById(R.id.btn_guardar_categoria) != null);
        ((ListView) a.findViewById(R.id.lv_categoria_dato)).getChildAt(3).findViewById(R.id.ly_categoria).performClick();
        mostrar(a, "suscripcion-categorias");
        a.findViewById(R.id.btn_guardar_categoria).performClick();
        // The registration answer comes back as an alert dialog.
        esperar("alerta de registro", () -> dialogo(a) != null);
        mostrar(a, "suscripcion-registrada");
        dialogo(a).getView().findViewById(R.id.btn_dialogo_aceptar).performClick();
        // Shows whether OK finished the section activity.
        System.out.println("OK cierra la pantalla: " + a.isFinishing());
        volver();

        PrincipalActivity b = abrir(R.id.btn_menu_suscripcion);
        // Captured before any typing, to show what the form holds after the first save.
        mostrar(b, "suscripcion-prellenada");
        escribir(b, R.id.txt_telefono, "77712345");
        b.findViewById(R.id.btn_continuar).performClick();
        esperar("categorias", () -> b.findViewById(R.id.btn_guardar_categoria) != null);
        b.findViewById(R.id.btn_guardar_categoria).performClick();
        esperar("alerta de actualizacion", () -> dialogo(b) != null);
        mostrar(b, "suscripcion-actualizada");
        // The last section is only stopped, since nothing follows it.
        seccion.pause().stop();
    }

    /** Opens a list section, shows it once its first cover is in, and taps that first row. */
    private PrincipalActivity tocarPrimero(int boton, String nombre) throws Exception {
        PrincipalActivity a = abrir(boton);
        ListView lista = a.findViewById(R.id.lst_novedades);
        // Waits for the first row's cover image, not just for rows, so the capture shows the
        // picture.
        esperar(nombre, () -> lista.getChildCount() > 0 && imagen(lista.getChildAt(0), R.id.img_prog_flyer));
        mostrar(a, nombre);
        // performItemClick, given the adapter's id for row 0, fires the list's item listener as a
        // tap would.
        lista.performItemClick(lista.getChildAt(0), 0, lista.getAdapter().getItemId(0));
        return a;
    }

    /** Clicks the menu button and builds the activity it starts, with that intent. */
    private PrincipalActivity abrir(int boton) {
        menu.get().findViewById(boton).performClick();
        // Robolectric records started activities but does not launch them; the intent is taken
        // here and the activity built from it.
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        // Paused as it would be when covered by the section.
        menu.pause();
        seccion = Robolectric.buildActivity(PrincipalActivity.class, intent).setup();
        // Runs the section's posted startup work before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return seccion.get();
    }

    private void volver() {
        // Mirrors leaving the section: it is paused and stopped, then the menu comes back.
        seccion.pause().stop();
        menu.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void escribir(FragmentActivity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String codigos(RecyclerView lista) {
        // Assumes the list uses BaseRecyclerViewFragment.RecyclerAdapter with Producto items; two
        // products give "[A,B]".
        BaseRecyclerViewFragment.RecyclerAdapter adapter = (BaseRecyclerViewFragment.RecyclerAdapter) lista.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((Producto) adapter.getItem(i)).getCodProducto());
        }
        return "[" + s + "]";
    }

    private static boolean imagenEn(RecyclerView lista, int posicion) {
        RecyclerView.ViewHolder vh = lista.findViewHolderForAdapterPosition(posicion);
        // True only when the row is laid out and its card image has a drawable.
        return vh != null && imagen(vh.itemView, R.id.img_card_imagen);
    }

    private static boolean imagen(View raiz, int id) {
        ImageView v = raiz.findViewById(id);
        return v != null && v.getDrawable() != null;
    }

    private static DialogFragment dialogo(FragmentActivity a) {
        // Idles first so pending fragment transactions commit and a dialog just shown is present.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // DialogoEspecial fragments are ignored; of the rest, only those with a live dialog
            // count, and the last one in the list wins.
            boolean alerta = f instanceof DialogFragment && !(f instanceof DialogoEspecial);
            d = alerta && ((DialogFragment) f).getDialog() != null ? (DialogFragment) f : d;
        }
        return d;
    }

    private static void avanzar(long ms) {
        // idleFor runs every main-looper task due within ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, time passing, until the condition holds. */
    private static void esperar(String que, BooleanSupplier condicion) throws InterruptedException {
        // The deadline is wall-clock time: 15 s of real waiting, whatever virtual time has passed.
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new IllegalStateException("no llego a tiempo: " + que);
            }
            avanzar(30);
            // Idling only moves main-looper time; the real sleep lets other threads, such as
            // service replies, make progress.
            Thread.sleep(30);
        }
    }

    /** Prints the screen's texts (and an open dialog's) and saves it as target/NN-nombre.png. */
    private void mostrar(FragmentActivity activity, String nombre) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + nombre + ") ==");
        View raiz = activity.getWindow().getDecorView();
        // Sized to the decor view, so the PNG matches the configured 360x720 dp screen at its
        // density.
        Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame runs what moves on draw (the drawer's slide), then the screen as it settles
        raiz.draw(canvas);
        // One second of looper time settles animations before the second draw overwrites the first
        // frame.
        avanzar(1000);
        raiz.draw(canvas);
        imprimir(raiz);
        DialogFragment d = dialogo(activity);
        if (d != null) {
            View ventana = d.getDialog().getWindow().getDecorView();
            System.out.println("  -- dialogo " + d.getClass().getSimpleName() + " --");
            imprimir(ventana);
            // Dims the screen behind the dialog with translucent black, then centers the dialog: a
            // 600 px dialog on a 720 px screen shifts 60 px right.
            canvas.drawColor(0x99000000);
            canvas.translate((raiz.getWidth() - ventana.getWidth()) / 2f, (raiz.getHeight() - ventana.getHeight()) / 2f);
            ventana.draw(canvas);
        }
        // ++numero numbers before use, and %02d pads it: the fourth capture is 04-nombre.png.
        File archivo = new File("target", String.format("%02d-%s.png", ++numero, nombre));
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("captura: " + archivo.getPath());
    }

    private static void imprimir(View vista) {
        // A view that is not shown is skipped with all its children.
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  texto: " + ((TextView) vista).getText().toString().replace("\n", " | "));
        } else if (vista instanceof ImageView && ((ImageView) vista).getDrawable() != null) {
            System.out.println("  imagen: " + (vista.getId() == View.NO_ID ? "-"
                    : vista.getResources().getResourceEntryName(vista.getId())));
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            // sections add their detail over the list: only the top one is seen
            int i = vista.getId() == R.id.container_fragment ? Math.max(grupo.getChildCount() - 1, 0) : 0;
            for (; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i));
            }
        }
    }
}
