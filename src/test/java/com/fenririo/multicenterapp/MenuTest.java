/*
 * Checks the main menu. Each of the six buttons starts PrincipalActivity with its section type,
 * and that activity shows the matching fragment. The banner area shows stored type-4 flyers on a
 * five-second timer and opens the flyer's web link, or shows a toast when it has none. Flyers are
 * read and edited through FlyerBL, and the banner image is compared with ImageManager's memory
 * cache.
 */
package com.fenririo.multicenterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.fenririo.multicenterapp.buscar.BuscarFragment;
import com.fenririo.multicenterapp.buscar.ScannerFragment;
import com.fenririo.multicenterapp.catalogos.CatalogoFragment;
import com.fenririo.multicenterapp.ofertas.ListaOfertasFragment;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.principal.MenuActivity;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.ImageManager.ImageManager;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.suscripcion.SuscripcionFragment;
import com.fenririo.multicenterapp.tiendas.TiendasFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends PruebaApp {

    @Test
    public void cadaBotonAbrePrincipalEnSuSeccion() {
        ActivityController<MenuActivity> controlador = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controlador.get();
        // botones, tipos and secciones are parallel arrays: index i pairs a button with the
        // TIPO_FRAGMENT it must send and the fragment that must open, e.g. index 5 pairs
        // btn_menu_buscar_barra with type 7 and ScannerFragment. Type 6 has no menu button;
        // CatalogosTest reaches it from a catalog tap.
        int[] botones = {R.id.btn_menu_buscar, R.id.btn_menu_ofertas, R.id.btn_menu_catalogos,
                R.id.btn_menu_tiendas, R.id.btn_menu_suscripcion, R.id.btn_menu_buscar_barra};
        int[] tipos = {1, 2, 3, 4, 5, 7};
        Class<?>[] secciones = {BuscarFragment.class, ListaOfertasFragment.class, CatalogoFragment.class,
                TiendasFragment.class, SuscripcionFragment.class, ScannerFragment.class};
        for (int i = 0; i < botones.length; i++) {
            menu.findViewById(botones[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(PrincipalActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tipos[i], intent.getIntExtra(PrincipalActivity.TIPO_FRAGMENT, 0));
            PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
            Fragment seccion = principal.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
            assertEquals(secciones[i], seccion.getClass());
            assertEquals(true, seccion.isVisible());
            assertNotNull(seccion.getView());
        }
        // Pausing stops the menu's banner timer so it does not keep running into later tests.
        controlador.pause();
    }

    @Test
    public void bannersSeGuardanSeMuestranCadaCincoSegundosYAbrenSuEnlace() {
        ActivityController<MenuActivity> controlador = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controlador.get();
        // Waits until three type-4 flyers are stored locally.
        esperar(() -> new FlyerBL(menu).getFlyers(4).size() == 3);

        View banner = menu.findViewById(R.id.frmly_banner);
        ImageView imagen = menu.findViewById(R.id.img_banner);
        // first tick (5 s) hides, the second (10 s) shows a random current banner with its image
        esperar(() -> banner.getVisibility() == View.VISIBLE);
        esperar(() -> imagen.getDrawable() instanceof BitmapDrawable);
        FlyerBL flyerBL = new FlyerBL(menu);
        // The banner's tag holds the shown flyer's id, which is used to load the flyer back.
        Flyer mostrado = flyerBL.obtener((Long) banner.getTag());
        assertEquals(Integer.valueOf(4), mostrado.getTipo());
        // The image URL ends with the flyer's portada id and the screen width; the banner must
        // show the cached drawable for exactly that URL, with its bitmap as wide as the screen.
        int ancho = menu.getWindowManager().getDefaultDisplay().getWidth();
        String url = GlobalAppFenriRio.getInstance().getConfiguracionBLInstance().getUrlConsultas()
                + "/ObtenerImagen/" + mostrado.getIdPortada() + "/" + ancho;
        assertEquals(ImageManager.getBitmapDrawableFromMemCache(url), imagen.getDrawable());
        assertEquals(ancho, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());

        // a tap opens the banner's web link; with no link: "Url no disponible" (then the other case)
        String enlace = mostrado.getLinkWeb();
        // Two rounds cover both cases whatever link the random flyer has: after each tap the link
        // flips between null and a set URL and is saved, so the second tap takes the other branch.
        for (int vez = 0; vez < 2; vez++) {
            banner.performClick();
            Intent navegador = shadowOf(menu).getNextStartedActivity();
            if (enlace != null) {
                assertEquals(Intent.ACTION_VIEW, navegador.getAction());
                assertEquals(enlace, navegador.getDataString());
            } else {
                assertNull(navegador);
                assertEquals("Url no disponible", ShadowToast.getTextOfLatestToast());
            }
            enlace = enlace == null ? "https://www.fenririo.com.bo/envios" : null;
            mostrado.setLinkWeb(enlace);
            flyerBL.actualizar(mostrado);
        }

        // the next tick hides it; once paused, the timer no longer runs
        esperar(() -> banner.getVisibility() == View.GONE);
        controlador.pause();
        // Six seconds, longer than one five-second tick, with no change shows that the paused
        // timer has stopped.
        long fin = System.currentTimeMillis() + 6000;
        esperar(() -> System.currentTimeMillis() > fin);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
