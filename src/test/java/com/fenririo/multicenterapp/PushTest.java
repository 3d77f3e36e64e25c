/*
 * Checks device registration and push handling against the service replacement. Both the menu's
 * start and a token refresh register the device by its Firebase token and store the id the server
 * returns, which UserBl.getIdCliente reads as "-1" until then; once an id is stored, later starts
 * do not register again. Messages are passed straight to FCMMessagingService, which refreshes
 * local data for their tipo and posts a notification. That notification's content intent leads
 * through MenuActivity to PrincipalActivity showing the matching fragment. Each activity is built
 * with setup and torn down through pause, stop and destroy.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.DatoUsuario;
import com.fenririo.multicenterapp.fcm.FCMInstanceIdService;
import com.fenririo.multicenterapp.fcm.FCMMessagingService;
import com.fenririo.multicenterapp.fcm.FCMService;
import com.fenririo.multicenterapp.ofertas.DetalleOfertasFragment;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import wsmovil.Registro;
import wsmovil.ServidorWSMovil;

public class PushTest extends PruebaApp {

    /**
     * The application singleton, shared by all tests in the process, so its stored user and client
     * id carry over between them.
     */
    private final GlobalAppFenriRio app = GlobalAppFenriRio.getInstance();

    private static void pausa(long ms) {
        // Waits a fixed time while running the looper, so answers arriving meanwhile are handled;
        // ms must stay below esperar's 15000 ms limit or its assertion fails.
        long fin = System.currentTimeMillis() + ms;
        esperar(() -> System.currentTimeMillis() >= fin);
    }

    private static <T extends android.app.Activity> ActivityController<T> abrir(Class<T> clase, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
        // Idles after setup so work posted while the activity started has run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void cerrar(ActivityController<?> c) {
        // on pause the menu stops its banner timer
        c.pause().stop().destroy();
    }

    @Test
    public void elMenuRegistraElDispositivoConSuTokenUnaSolaVez() throws Exception {
        // Precondition: no client id is stored yet, which UserBl reports as "-1".
        assertEquals("-1", UserBl.getIdCliente(app));
        ActivityController<MenuActivity> menu = abrir(MenuActivity.class, null);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration answers asynchronously, so the test waits until the stored id changes.
        esperar(() -> !UserBl.getIdCliente(app).equals("-1"));
        // The server's record for this token must carry the same id the app stored, with platform
        // ANDROID.
        Registro.Dispositivo dispositivo = ServidorWSMovil.getRegistro().getDispositivo(token);
        assertEquals(String.valueOf(dispositivo.id), UserBl.getIdCliente(app));
        assertEquals("ANDROID", dispositivo.plataforma);
        cerrar(menu);

        // the replacement forgets its devices; with the id stored the next start sends nothing
        ServidorWSMovil.stop();
        // Restarted on the same port so the app still reaches it, now with no devices recorded.
        ServidorWSMovil.start(ServidorWSMovil.PUERTO);
        cerrar(abrir(MenuActivity.class, null));
        // Leaves time for a registration to arrive if the app sent one.
        pausa(1500);
        // The new server has no record for the token, so the second start sent nothing, and the
        // stored id is unchanged.
        assertNull(ServidorWSMovil.getRegistro().getDispositivo(token));
        assertEquals(String.valueOf(dispositivo.id), UserBl.getIdCliente(app));
    }

    @Test
    public void laRenovacionDelTokenLoGuardaYRegistraElDispositivo() {
        // targetSdk 25: the manifest's permissions are granted at install
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The server must later record this device id as the device's imei.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // without network the menu's start cannot register
        ConnectivityManager red = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the menu's start must not register.
        shadowOf(red).setDefaultNetworkActive(false);
        ActivityController<MenuActivity> menu = abrir(MenuActivity.class, null);
        pausa(500);
        // Half a second later the id is still "-1", so nothing was registered offline.
        assertEquals("-1", UserBl.getIdCliente(app));

        shadowOf(red).setDefaultNetworkActive(true);
        // With the network back, a token refresh alone must save the token and register.
        Robolectric.setupService(FCMInstanceIdService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is kept in the preferences file named after the application class, under
        // FCMService.PROPERTY_REG_ID.
        assertEquals(token, app.getSharedPreferences(app.getClass().getSimpleName(), Context.MODE_PRIVATE)
                .getString(FCMService.PROPERTY_REG_ID, null));
        esperar(() -> !UserBl.getIdCliente(app).equals("-1"));
        Registro.Dispositivo dispositivo = ServidorWSMovil.getRegistro().getDispositivo(token);
        assertEquals(String.valueOf(dispositivo.id), UserBl.getIdCliente(app));
        assertEquals("356938035643809", dispositivo.imei);
        cerrar(menu);
    }

    private static RemoteMessage mensaje(long idContenido, String alerta, int tipo) {
        // Builds a data-only message with idContenido, alert and tipo; the test checks that alert
        // becomes the notification text and that tipo picks what is refreshed.
        return new RemoteMessage.Builder("fenririo@fcm.googleapis.com").addData("idContenido", String.valueOf(idContenido))
                .addData("alert", alerta).addData("tipo", String.valueOf(tipo)).build();
    }

    /** Opens the notification's intent, then the menu it starts; returns PrincipalActivity's top fragment. */
    private Fragment abrirNotificacion(Notification notificacion) throws Exception {
        // Fires the PendingIntent as a tap would; the started activity is then recorded on the
        // application's shadow.
        notificacion.contentIntent.send();
        Intent alMenu = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), alMenu.getComponent().getClassName());
        // The menu is built with the notification's intent so it can pass the content on to
        // PrincipalActivity.
        ActivityController<MenuActivity> menu = abrir(MenuActivity.class, alMenu);
        Intent alPrincipal = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), alPrincipal.getComponent().getClassName());
        PrincipalActivity principal = abrir(PrincipalActivity.class, alPrincipal).get();
        // Closes the menu only after PrincipalActivity is built from the intent it queued.
        cerrar(menu);
        List<Fragment> fragmentos = principal.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one the notification opened.
        return fragmentos.get(fragmentos.size() - 1);
    }

    @Test
    public void unMensajeRefrescaAvisaYAbreSuContenido() throws Exception {
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FCMMessagingService servicio = Robolectric.setupService(FCMMessagingService.class);

        // no stored subscriber (the app keeps it per process): the message is dropped
        app.guardarDatoUsuario(null);
        // With no subscriber stored nothing must be posted; waiting below for exactly one
        // notification proves this message was dropped.
        servicio.onMessageReceived(mensaje(202, "Sin suscriptor", 2));
        DatoUsuario usuario = new DatoUsuario();
        usuario.setNombre("Ana");
        app.guardarDatoUsuario(usuario);

        // tipo 2: the offers are refreshed, the notification opens the offer's detail
        servicio.onMessageReceived(mensaje(201, "2x1 en lácteos esta semana", 2));
        esperar(() -> shadowOf(avisos).size() == 1);
        // The refresh must have stored content 201 before the notification is opened.
        assertEquals(true, new FlyerBL(app).existe(201));
        Notification oferta = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("Oferta", String.valueOf(shadowOf(oferta).getContentTitle()));
        assertEquals("2x1 en lácteos esta semana", String.valueOf(shadowOf(oferta).getContentText()));
        Fragment detalle = abrirNotificacion(oferta);
        assertEquals(DetalleOfertasFragment.class, detalle.getClass());
        assertEquals("2x1 en lácteos", ((TextView) detalle.getView().findViewById(R.id.lbl_oferta_titulo)).getText().toString());

        // tipo 3: publicity is refreshed, the notification opens the flyer viewer in detail mode
        servicio.onMessageReceived(mensaje(101, "Nueva revista", 3));
        esperar(() -> shadowOf(avisos).size() == 2);
        assertEquals(true, new FlyerBL(app).existe(101));
        // Found by title instead of by index, so the test does not depend on the order of the
        // manager's notifications.
        Notification publicidad = shadowOf(avisos).getAllNotifications().stream()
                .filter(n -> "Publicidad".equals(String.valueOf(shadowOf(n).getContentTitle()))).findFirst().get();
        assertEquals("Nueva revista", String.valueOf(shadowOf(publicidad).getContentText()));
        Fragment visor = abrirNotificacion(publicidad);
        assertEquals(VisorFlyerFragment.class, visor.getClass());
        assertEquals(View.VISIBLE, visor.getView().findViewById(R.id.ly_header).getVisibility());
        // The viewer's pager must hold at least one page.
        assertEquals(true, ((ViewPager) visor.getView().findViewById(R.id.vpager_publicidad)).getAdapter().getCount() > 0);
    }
}
