package com.fenririo.multicenterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririo.multicenterapp.principal.InicioActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wsmovil.ServidorWSMovil;

/**
 * The start run (not a test): the service replacement on the shipped port, then the app as the host
 * launches it, from InicioActivity through the splash to MenuActivity. Prints what each screen shows
 * and saves a screenshot of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ArranqueApp {

    @BeforeClass
    public static void iniciarServicio() throws Exception {
        ServidorWSMovil.start(ServidorWSMovil.PUERTO);
    }

    @Test
    public void arrancar() throws Exception {
        Activity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        mostrar(inicio, "1-inicio");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent siguiente = shadowOf(inicio).getNextStartedActivity();
        System.out.println("Tras 1 s el splash abre: " + siguiente.getComponent().getShortClassName());
        Activity menu = Robolectric.buildActivity(
                Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mostrar(menu, "2-menu");
        // the banner timer ticks every 5 s: the second tick slides a banner in
        long fin = System.currentTimeMillis() + 15000;
        View banner = menu.findViewById(R.id.img_banner);
        while (System.currentTimeMillis() < fin
                && !(banner.isShown() && ((ImageView) banner).getDrawable() != null)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        mostrar(menu, "3-menu-banner");
        ServidorWSMovil.stop();
    }

    private static void mostrar(Activity activity, String nombre) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        View raiz = activity.getWindow().getDecorView();
        imprimir(raiz);
        Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        File archivo = new File("target", nombre + ".png");
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("captura: " + archivo.getAbsolutePath());
    }

    private static void imprimir(View vista) {
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  texto: " + ((TextView) vista).getText());
        } else if (vista instanceof ImageView && ((ImageView) vista).getDrawable() != null) {
            System.out.println("  imagen: " + vista.getResources().getResourceEntryName(vista.getId() == View.NO_ID
                    ? android.R.id.empty : vista.getId()));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
