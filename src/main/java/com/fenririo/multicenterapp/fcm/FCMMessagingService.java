/*
 * Turns incoming Firebase data messages into status-bar notifications. onMessageReceived reads
 * idContenido, alert and tipo from the data payload, but only when the app's user data is set, and
 * posts cargarNotificacion to the main thread. That method starts a REST request chosen by tipo;
 * once the request finishes, mostrarEnBarraNotificacion builds a notification that opens
 * MenuActivity with the type and content id. The static NOTIF_ALERTA_ID counter is shared by every
 * instance and gives each notification its own id.
 */
package com.fenririo.multicenterapp.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.rest.OfertasRest;
import com.fenririo.multicenterapp.rest.PublicidadRest;

import java.util.List;

public class FCMMessagingService extends FirebaseMessagingService {

    public static final String TAG = "SERVICIIO_MENSAJE";

    public static final String ID_CONTENIDO = "ID_CONTENIDO";
    public static final String WIFI = "WIFI";
    public static Boolean LOGUEADO = false;

    /*NOTIFICATION TIPOS DE NOTIFICACION*/
    public static final String TIPO_NOTIFICACION = "TIPO_NOTIFICACION";

    /**
     * Serves as both the notification id and the PendingIntent request code, and is incremented
     * after each notification; it starts at 1 and, being static, starts at 1 again in a new
     * process.
     */
    public static int NOTIF_ALERTA_ID = 1;

    public static final String CURRENT_TAB = "opcion";

    public static long lastNotificacion = -1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only data payloads are processed. A missing or non-numeric "idContenido" or "tipo", or a
        // null app instance, throws and ends in the catch, which logs it; no notification is shown.
        if (remoteMessage.getData().size() > 0){
            try {

                // When no user data is loaded, the message is dropped without any log entry.
                if (GlobalAppFenriRio.getInstance().getDatoUsuario() != null) {
                    final long idContenido = Long.parseLong(remoteMessage.getData().get("idContenido"));
                    final String mensaje = remoteMessage.getData().get("alert");
                    final int tipo = Integer.parseInt(remoteMessage.getData().get("tipo"));

                    // onMessageReceived runs off the main thread, so the work is handed to a
                    // Handler on the main looper. The values are parsed before posting, so a bad
                    // payload fails inside the try rather than on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cargarNotificacion(idContenido, mensaje, tipo);
                        }
                    });
                }

            }catch (Exception ex){
                Log.e(TAG, "Mensaje no procesado", ex);
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "**************************************** Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    private void cargarNotificacion(final Long idContenido, final String mensaje, final Integer tipo) {

        // Type 3 refreshes advertising flyers newer than the last stored flyer date and titles the
        // notification Publicidad. Every other type, unknown ones included, refreshes offers newer
        // than the last offer date and uses the title Oferta.
        if (tipo == 3){
            Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyers(this));
            String flyersJson = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);

            new PublicidadRest(this, flyersJson) {
                @Override
                public void onFinish() {
                    super.onFinish();

                    // The notification is shown from onFinish, so it appears only after the
                    // request completes. idContenido comes from a primitive long here, so the -1
                    // fallback is never reached from onMessageReceived.
                    mostrarEnBarraNotificacion("Publicidad", idContenido == null ? -1 : idContenido, mensaje, tipo);
                }

                @Override
                public void onSuccessFlyers(List<Flyer> listaFlyers) {

                }
            }.callPost();
        }
        else {
            Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyersOfertas(this));
            String flyersJson = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);

            new OfertasRest(this, flyersJson) {
                @Override
                public void onFinish() {
                    super.onFinish();

                    mostrarEnBarraNotificacion("Oferta", idContenido == null ? -1 : idContenido, mensaje, tipo);
                }

                @Override
                public void onSuccessFlyers(List<Flyer> flyers) {

                }
            }.callPost();
        }

    }

    private void mostrarEnBarraNotificacion(String titulo, Long idContenido, String mensaje, int tipo){
        NotificationManager notificationManager;

        NotificationCompat.Builder mbuilder;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mbuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notificacion)
                .setContentTitle(titulo)
                .setColor(getResources().getColor(R.color.colorRojoDark))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification))
                .setContentText(mensaje)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(titulo);
        bigTextStyle.bigText(mensaje);
        mbuilder.setStyle(bigTextStyle);

        mbuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent resultIntent = new Intent();
        resultIntent.setClass(this, MenuActivity.class);

        // MenuActivity reads the type and content id from these extras. NEW_TASK together with
        // CLEAR_TASK replaces any existing task with a fresh one.
        resultIntent.putExtra(MenuActivity.NOTIFICATION, tipo);
        resultIntent.putExtra(MenuActivity.CONTENIDO, idContenido);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(MenuActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        // Each notification gets its own request code, which keeps its PendingIntent separate.
        // With a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of older
        // notifications, and tapping any of them would open the newest content.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(NOTIF_ALERTA_ID,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mbuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(NOTIF_ALERTA_ID, mbuilder.build());

        // For example, the first notification uses id 1 and the next uses 2, so the older one
        // stays in the status bar instead of being replaced.
        NOTIF_ALERTA_ID = NOTIF_ALERTA_ID + 1;

    }
}
