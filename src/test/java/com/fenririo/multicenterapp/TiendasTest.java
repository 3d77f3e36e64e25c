/*
 * Robolectric tests for the stores section: a map with one marker per service point from the
 * catalog behind ServidorWSMovil, a list that is filtered by text and sorted by distance once a
 * location fix arrives, a detail screen, and route drawing. The helpers grant location permissions
 * and set the GPS provider before the activity is built. They get the GoogleMap through
 * getMapAsync, feed fixes through the shadow LocationManager and move the main looper's clock by
 * hand. abiertoAhora recomputes from the catalog whether a store is open now, so the marker icons
 * can be checked against it. Other tests cover schedule ranges, distance and time text, sorting,
 * parcelling, a denied permission, no nearby store, no network and GPS off.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.tiendas.MapFragment;
import com.fenririo.multicenterapp.tiendas.TiendasAdapter;
import com.fenririo.multicenterapp.tiendas.TiendasDetalleFragment;
import com.fenririo.multicenterapp.tiendas.TiendasFragment;
import com.fenririo.multicenterapp.tiendas.bl.PuntoAtencionBL;
import com.fenririo.multicenterapp.tiendas.entidades.Horario;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;
import com.fenririo.multicenterapp.tiendas.entidades.TelefonoPuntoAtencion;
import com.fenririo.multicenterapp.utils.UtilsMapa;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wsmovil.Catalogo;
import wsmovil.ServidorWSMovil;

public class TiendasTest extends PruebaApp {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The main looper runs tasks in order but its clock only moves when told to. This advances it
     * by ms and runs every task that comes due, such as work posted with a delay.
     */
    private static void avanzar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static PrincipalActivity abrirTiendas(boolean gps) {
        // Permissions and GPS state are set before the activity is built, so the section's startup
        // checks see them. With gps false the section asks to turn GPS on, as in the last test.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // TIPO_FRAGMENT 4 opens the stores section.
        Intent intent = new Intent(app(), PrincipalActivity.class).putExtra(PrincipalActivity.TIPO_FRAGMENT, 4);
        return Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
    }

    private static TiendasFragment tiendas(PrincipalActivity act) {
        // The stores fragment is assumed to be the first fragment in the activity's manager.
        return (TiendasFragment) act.getSupportFragmentManager().getFragments().get(0);
    }

    private static GoogleMap mapa(TiendasFragment tiendas) {
        // A one-element array holds the map, because the callback lambda cannot assign a local
        // variable. The callback may come later, so the helper waits for it.
        GoogleMap[] m = new GoogleMap[1];
        ((MapFragment) tiendas.getChildFragmentManager().findFragmentById(R.id.frame_map)).getMapAsync(g -> m[0] = g);
        esperar(() -> m[0] != null);
        return m[0];
    }

    /** Opens the section and waits (clock held) until the downloaded points are in and drawn. */
    private static GoogleMap abrirConPuntos(PrincipalActivity act) {
        GoogleMap mapa = mapa(tiendas(act));
        // The stored points version is set to the server's VERSION_PUNTOS once the download is
        // saved. Waiting for that means the points are in the database.
        esperar(() -> ServidorWSMovil.VERSION_PUNTOS.equals(UserBl.getPuntosAtencionVersion(act)));
        // Advancing 300 ms runs any drawing posted with a delay of up to that much, so the markers
        // are on the map.
        avanzar(300);
        return mapa;
    }

    private static void fijarUbicacion(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time and delivered through the shadow. Idling the
        // looper then runs the location callback.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> nombresLista(PrincipalActivity act) {
        // Names are read in the adapter's order, which is the order the list shows after sorting
        // and filtering.
        TiendasAdapter adapter = (TiendasAdapter) ((RecyclerView) act.findViewById(R.id.recycler_view)).getAdapter();
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            nombres.add(adapter.getItem(i).getNombre());
        }
        return nombres;
    }

    private static TiendasDetalleFragment detalle(PrincipalActivity act) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fs = act.getSupportFragmentManager().getFragments();
        // The detail screen is taken to be the fragment added last, after idling commits the
        // transaction.
        return (TiendasDetalleFragment) fs.get(fs.size() - 1);
    }

    private static String texto(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Open now by the seed's schedules, read here with java.time (label "Lunes - Sábado" = lun..sab). */
    private static boolean abiertoAhora(String nombre) {
        Catalogo catalogo = ServidorWSMovil.getCatalogo();
        LocalDateTime ahora = LocalDateTime.now();
        // getDayOfWeek() numbers Monday 1 through Sunday 7, so subtracting one indexes the array.
        // Monday gives "lun".
        String hoy = new String[]{"lun", "mar", "mie", "jue", "vie", "sab", "dom"}[ahora.getDayOfWeek().getValue() - 1];
        LocalTime t = ahora.toLocalTime();
        for (Catalogo.PuntoAtencion p : catalogo.getPuntos()) {
            for (Catalogo.Horario h : catalogo.getHorarios()) {
                // Only the "Lunes - Sábado" label is expanded. Any other label is searched as it
                // is for the three-letter day code.
                String dias = h.dias.equals("Lunes - Sábado") ? "lun,mar,mie,jue,vie,sab" : h.dias;
                // A point counts as open if any of its schedules covers today and the time falls
                // in either of that schedule's two ranges.
                if (p.nombre.equals(nombre) && p.idHorarios.contains(h.id) && dias.contains(hoy)
                        && (dentro(t, h.desde, h.hasta) || dentro(t, h.desde1, h.hasta1))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean dentro(LocalTime t, String desde, String hasta) {
        // The start time is inclusive and the end time exclusive. With 09:00 to 18:00, 09:00 is
        // inside and 18:00 is not. Both strings must parse as LocalTime.
        return !t.isBefore(LocalTime.parse(desde)) && t.isBefore(LocalTime.parse(hasta));
    }

    private static int recursoDelIcono(Marker m) {
        // Robolectric's shadow keeps the resource id a bitmap was decoded from, and this returns
        // it for the marker's icon.
        return shadowOf(m.getIcon().getBitmap()).getCreatedFromResId();
    }

    private static Marker marcador(GoogleMap mapa, String nombre) {
        for (Marker m : mapa.getMarkers()) {
            if (m.getTitle().equals(nombre)) {
                return m;
            }
        }
        // A missing marker fails the test with the name that was looked for.
        throw new AssertionError("sin marcador " + nombre);
    }

    @Test
    public void descargaLosPuntosMarcaLasTiendasYTrazaLaRutaALaMasCercana() {
        PrincipalActivity act = abrirTiendas(true);
        GoogleMap mapa = abrirConPuntos(act);

        // The downloaded catalog has eight points, and every one of them gets a marker.
        assertEquals(8, mapa.getMarkers().size());
        for (Marker m : mapa.getMarkers()) {
            // An open store gets the ic_puntero icon and a closed one ic_puntero_rojo. The title
            // is the failure message, so a failure names the store.
            assertEquals(m.getTitle(), abiertoAhora(m.getTitle()) ? R.mipmap.ic_puntero : R.mipmap.ic_puntero_rojo,
                    recursoDelIcono(m));
        }
        assertEquals(new LatLng(-17.7834, -63.1821), marcador(mapa, "FenriRio Centro").getPosition());
        // With no fix yet, the list is in name order.
        assertEquals(Arrays.asList("Depósito Parque Industrial", "FenriRio Centro", "FenriRio Cochabamba",
                "FenriRio Equipetrol", "FenriRio Express Aeropuerto", "FenriRio Norte", "FenriRio Plan 3000",
                "Servicio Técnico FenriRio"), nombresLista(act));

        // Info window before any fix: the detail without distance.
        mapa.performMarkerClick(marcador(mapa, "FenriRio Equipetrol"));
        // The info window click opens the detail for the marker selected just before.
        mapa.performInfoWindowClick();
        TiendasDetalleFragment det = detalle(act);
        assertEquals("FenriRio Equipetrol", texto(det, R.id.lbl_tienda_detalle_nombre));
        assertEquals("Av. San Martín 600, Equipetrol", texto(det, R.id.lbl_tienda_detalle_direccion));
        assertEquals("3-3412233", texto(det, R.id.lbl_tienda_detalle_telefonos));
        // With no fix yet, there is no distance to show.
        assertEquals("", texto(det, R.id.lbl_tienda_detalle_distancia));
        act.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // A fix about 100 m from Centro: sorted by distance, camera on the nearest store, once.
        fijarUbicacion(-17.7843, -63.1821);
        assertEquals("Tienda mas cercana", ShadowToast.getTextOfLatestToast());
        // After a fix, a toast appears and the camera centres on the nearest store.
        assertEquals(new LatLng(-17.7834, -63.1821), mapa.getCameraPosition().target);
        assertEquals(Arrays.asList("FenriRio Centro", "Servicio Técnico FenriRio", "FenriRio Equipetrol"),
                nombresLista(act).subList(0, 3));
        // A second fix farther away leaves the camera where it was, so the camera only moves to
        // the nearest store on the first fix.
        fijarUbicacion(-17.7650, -63.1960);
        assertEquals(new LatLng(-17.7834, -63.1821), mapa.getCameraPosition().target);
        // The near fix comes back, so the detail below measures from about 100 m away.
        fijarUbicacion(-17.7843, -63.1821);

        // List tap: the detail with distance and time; its route button draws the route.
        act.findViewById(R.id.img_busqueda).performClick();
        RecyclerView lista = act.findViewById(R.id.recycler_view);
        // The test has no real layout pass, so the list is measured and laid out at 480×800 by
        // hand. Without that, findViewHolderForAdapterPosition would find no view holder.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 800);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        det = detalle(act);
        assertEquals("FenriRio Centro", texto(det, R.id.lbl_tienda_detalle_nombre));
        // The Centro store has two phones, and the detail shows one per line.
        assertEquals("3-3345678\n3-3345679", texto(det, R.id.lbl_tienda_detalle_telefonos));
        assertEquals("100 m", texto(det, R.id.lbl_tienda_detalle_distancia));
        assertEquals("menos de 1 min.", texto(det, R.id.lbl_tienda_detalle_tiempo));
        det.getView().findViewById(R.id.btn_tienda_detalle_trazar_ruta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the route button is clicked, the back stack is expected to hold one entry.
        assertEquals(1, act.getSupportFragmentManager().getBackStackEntryCount());
        // While a route is shown, the map keeps only the destination's marker.
        assertEquals(1, mapa.getMarkers().size());
        assertEquals("FenriRio Centro", mapa.getMarkers().get(0).getTitle());
        // The route is a two-point line from the fix to the store.
        assertEquals(Arrays.asList(new LatLng(-17.7843, -63.1821), new LatLng(-17.7834, -63.1821)),
                mapa.getPolylines().get(0).getPoints());

        // A map tap clears the route. Once the 300 ms delay runs, all eight markers are back.
        mapa.performMapClick(new LatLng(-17.70, -63.10));
        avanzar(300);
        assertEquals(8, mapa.getMarkers().size());
        assertTrue(mapa.getPolylines().isEmpty());
    }
    @Test
    public void mismaVersionNoDescargaYElTextoFiltraSinTildesNiMayusculas() {
        abrirConPuntos(abrirTiendas(true));
        // After a first download and save, the point with id 5 is deleted from the local database
        // only.
        new PuntoAtencionBL(app()).getDefaultDao().deleteByKey(5L);

        // Same version on the next opening: the local database stays (the deleted point stays out).
        PrincipalActivity act = abrirTiendas(true);
        GoogleMap mapa = mapa(tiendas(act));
        // This polls for up to 2 s of real time, moving the clock 100 ms per step. It stops early
        // only if eight markers appear, which would mean the points were fetched again.
        long fin = System.currentTimeMillis() + 2000;
        esperar(() -> {
            avanzar(100);
            return System.currentTimeMillis() > fin || mapa.getMarkers().size() == 8;
        });
        assertEquals(7, mapa.getMarkers().size());

        EditText buscar = act.findViewById(R.id.txt_tiendas_buscar);
        // The filter ignores case and accents, so "TÉCNICO" matches "Técnico".
        buscar.setText("TÉCNICO");
        assertEquals(Arrays.asList("Servicio Técnico FenriRio"), nombresLista(act));
        // "deposito" without its accent still matches "Depósito".
        buscar.setText("deposito");
        assertEquals(Arrays.asList("Depósito Parque Industrial"), nombresLista(act));
        // The match can fall anywhere in the name, so the service store matches too. The deleted
        // point stays out.
        buscar.setText("fenririo");
        assertEquals(Arrays.asList("FenriRio Centro", "FenriRio Equipetrol", "FenriRio Express Aeropuerto",
                "FenriRio Norte", "FenriRio Plan 3000", "Servicio Técnico FenriRio"), nombresLista(act));
        // Clearing the text brings back all seven points, again in name order.
        buscar.setText("");
        assertEquals(7, nombresLista(act).size());
        assertEquals("Depósito Parque Industrial", nombresLista(act).get(0));
        assertEquals("FenriRio Centro", nombresLista(act).get(1));
    }

    @Test
    public void horariosPorRangoYTextosDeDistanciaYTiempo() {
        LocalTime t = LocalTime.now();
        // toString() of a LocalTime begins with "HH:mm", so taking the first five characters gives
        // times the Horario constructor takes as strings.
        String ahora = t.toString().substring(0, 5);
        String antes = t.minusMinutes(1).toString().substring(0, 5);
        String antes2 = t.minusMinutes(2).toString().substring(0, 5);
        String despues = t.plusMinutes(1).toString().substring(0, 5);
        String despues2 = t.plusMinutes(2).toString().substring(0, 5);
        // The test is skipped within three minutes of midnight, where two minutes either way would
        // wrap past 00:00 and turn the ranges around.
        assumeTrue(t.isAfter(LocalTime.of(0, 3)) && t.isBefore(LocalTime.of(23, 56)));
        // The first range contains the current time, and a null second range is allowed.
        assertTrue(new Horario(1L, "", antes, despues, null, null).estaDentroDelRangoDeHorarios());
        // The first range is in the future, but the second starts at this very minute. The start
        // is inclusive, so the store counts as open.
        assertTrue(new Horario(1L, "", despues, despues2, ahora, despues).estaDentroDelRangoDeHorarios());
        // Both ranges end at this minute. The end is exclusive, so the store counts as closed.
        assertFalse(new Horario(1L, "", antes, ahora, antes2, ahora).estaDentroDelRangoDeHorarios());
        // A range that starts later, with no second range, counts as closed.
        assertFalse(new Horario(1L, "", despues, despues2, null, null).estaDentroDelRangoDeHorarios());

        // Null gives an empty text. Below 1 km, whole metres are shown, so 850.4 gives "850 m".
        // From 1 km up, kilometres with two decimals are shown, so 12500 gives "12.50 km".
        assertEquals("", UtilsMapa.distanceToString(null));
        assertEquals("850 m", UtilsMapa.distanceToString(850.4f));
        assertEquals("12.50 km", UtilsMapa.distanceToString(12500f));

        PuntoAtencion p = new PuntoAtencion(1L, "A", "", "", "-17.7834", "-63.1821", true, 1L);
        // At about 100 m away, the text reads under a minute.
        p.calculateDistance(new LatLng(-17.7843, -63.1821));
        assertEquals("menos de 1 min.", p.getTiempo());
        // 0.045 degrees of latitude is about 5 km. The regex accepts 14 or 15 minutes, so the
        // exact figure from the distance code need not be pinned.
        p.calculateDistance(new LatLng(-17.7384, -63.1821));
        assertTrue(p.getTiempo(), p.getTiempo().matches("1[45]\\.\\d\\d min\\."));
        // 0.5 degrees is about 55.6 km, and its time is shown in hours.
        p.calculateDistance(new LatLng(-17.2834, -63.1821));
        assertTrue(p.getTiempo(), p.getTiempo().matches("2\\.\\d\\d h\\."));

        // One empty coordinate: no distance, and the point sorts after those that have one.
        PuntoAtencion sinLongitud = new PuntoAtencion(2L, "B", "", "", "-17.7834", "", true, 1L);
        sinLongitud.calculateDistance(new LatLng(-17.7843, -63.1821));
        // When one coordinate is empty, no distance is computed and the value stays null.
        assertNull(sinLongitud.getDistanceLocation());
        List<PuntoAtencion> orden = new ArrayList<>(Arrays.asList(sinLongitud, p));
        // Sorting by distance puts points without a distance after those with one.
        Collections.sort(orden);
        assertEquals(Arrays.asList(p, sinLongitud), orden);

        // Parcelled with no id or no distance yet, a point and a phone come back whole.
        for (PuntoAtencion punto : Arrays.asList(new PuntoAtencion(null, "Nuevo", "Calle 1", "tienda", "-17.1", "-63.1", true, 1L),
                new PuntoAtencion(3L, "Sin fix", "Calle 2", "tienda", "-17.2", "-63.2", true, 1L))) {
            Parcel parcel = Parcel.obtain();
            punto.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            PuntoAtencion leido = PuntoAtencion.CREATOR.createFromParcel(parcel);
            // The id, name, address and longitude come back equal, and the distance comes back
            // null.
            assertEquals(Arrays.asList(punto.getId(), punto.getNombre(), punto.getDireccion(), punto.getLongitud(), null),
                    Arrays.asList(leido.getId(), leido.getNombre(), leido.getDireccion(), leido.getLongitud(), leido.getDistanceLocation()));
        }
        Parcel parcel = Parcel.obtain();
        // The phone has a null id, and the round trip keeps both the null id and the point id 4.
        new TelefonoPuntoAtencion(null, "3-3345678", 4L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TelefonoPuntoAtencion telefono = TelefonoPuntoAtencion.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(null, "3-3345678", 4L),
                Arrays.asList(telefono.getId(), telefono.getTelefono(), telefono.getIdpunto_atencion()));
    }

    @Test
    public void permisoNegadoSiAbreLosAjustes() {
        Intent intent = new Intent(app(), PrincipalActivity.class).putExtra(PrincipalActivity.TIPO_FRAGMENT, 4);
        // Unlike abrirTiendas, this grants no permissions, so the section requests them on
        // startup.
        PrincipalActivity act = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
        // The system answers the request it is showing, the first one; the later ones got an empty answer.
        ShadowActivity.IntentForResult pedido = shadowOf(act).getNextStartedActivityForResult();
        // Both permissions are answered as denied.
        act.onRequestPermissionsResult(pedido.requestCode, pedido.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ListView opciones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first option in the dialog that follows is picked.
        opciones.performItemClick(opciones.getChildAt(0), 0, 0);
        // That option shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent ajustes = shadowOf(act).getNextStartedActivity();
        // It opens the settings page for this app's own package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        assertEquals("package:" + app().getPackageName(), ajustes.getDataString());
    }

    @Test
    public void sinTiendaCercanaSinGpsYSinInternet() {
        PrincipalActivity act = abrirTiendas(true);
        GoogleMap mapa = abrirConPuntos(act);
        // This fix is far from every store, so a toast says there are no stores in the city and
        // the camera centres on the fix itself.
        fijarUbicacion(-16.50, -68.15);
        assertEquals("Aun no hay tiendas en tu ciudad", ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(-16.50, -68.15), mapa.getCameraPosition().target);

        mapa.performMarkerClick(marcador(mapa, "FenriRio Norte"));
        mapa.performInfoWindowClick();
        TiendasDetalleFragment det = detalle(act);
        // The network is switched off after the detail opens but before the route is requested.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        det.getView().findViewById(R.id.btn_tienda_detalle_trazar_ruta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> dialogos = new ArrayList<>();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialogos.add(texto(f, R.id.lbl_dialogo_mensaje));
            }
        }
        // Exactly one dialog is shown, with the no-internet text.
        assertEquals(Arrays.asList(app().getString(R.string.leyenda_no_hay_internet)), dialogos);
        // No route is drawn, so all eight markers stay.
        assertEquals(8, mapa.getMarkers().size());

        // With GPS off, opening the section shows a dialog asking to turn it on.
        PrincipalActivity sinGps = abrirTiendas(false);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogo = null;
        for (Fragment f : sinGps.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialogo = (DialogFragment) f;
            }
        }
        assertEquals(app().getString(R.string.encender_gps), texto(dialogo, R.id.lbl_dialogo_mensaje));
        dialogo.getView().findViewById(R.id.btn_dialogo_aceptar).performClick();
        // Accepting that dialog opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(sinGps).getNextStartedActivity().getAction());
    }
}
