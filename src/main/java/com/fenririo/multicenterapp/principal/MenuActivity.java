/*
 * Main menu screen: its buttons open PrincipalActivity with a MenuOption code naming the section
 * to show, and a banner frame shows flyers in turn. On setup it starts the image, Facebook and
 * push-notification services and registers the push token. If it was launched from a notification,
 * it forwards to PrincipalActivity with the matching section and content id. Each onResume asks
 * the server for updated banners and starts a timer that slides a flyer banner in and out every
 * five seconds; onPause cancels that timer. The banner frame's tag holds the id of the flyer on
 * show, which a click uses to open the flyer's web link.
 */
package com.fenririo.multicenterapp.principal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.MenuOption;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.fcm.FCMService;
import com.fenririo.multicenterapp.ofertas.DetalleOfertasFragment;
import com.fenririo.multicenterapp.publicidad.ImageManager.ImageManager;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.rest.BannersRest;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.socialnet.facebook.FacebookNet;
import com.brirolin.socialnet.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends BaseFenriRioActivity implements View.OnClickListener {

    @XMLReference(idRes = R.id.btn_menu_tiendas)
    private Button btnTiendas;

    @XMLReference(idRes = R.id.btn_menu_catalogos)
    private Button btnCatalogos;

    @XMLReference(idRes = R.id.btn_menu_ofertas)
    private Button btnOfertas;

    @XMLReference(idRes = R.id.btn_menu_suscripcion)
    private Button btnSuscripcion;

    @XMLReference(idRes = R.id.btn_menu_buscar)
    private ImageButton btnBuscar;

    @XMLReference(idRes = R.id.btn_menu_buscar_barra)
    private ImageButton btnBarra;

    @XMLReference(idRes = R.id.frmly_banner)
    FrameLayout frmlyBanner;



    /**
     * A new instance is made in each onResume because a cancelled Timer cannot be scheduled again;
     * it is cancelled in onPause and when no banner flyer is found.
     */
    private Timer timer;
    private RecyclingImageView imgBanner;
    /**
     * Flips on every timer tick: true means the next tick shows a banner, false means it hides
     * one. It starts false, so the first tick at 5 s runs the hide branch and the first banner
     * appears at 10 s.
     */
    private boolean mostrarBanner;
    private ConfigCoreFenriRio configCoreFenriRio;

    /**
     * Intent extra keys read by verificarNotificacion: the notification type (an int) and the id
     * of the content it points to (a long).
     */
    public final static String NOTIFICATION = "tipo_notification";
    public final static String CONTENIDO = "id_contenido";

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        ImageManager.init(this, "Flyer");
        FacebookNet.init(this, getString(R.string.facebook_id));
        Utils.generateHashCode(this, "com.fenririo.multicenterapp");
        configCoreFenriRio = new ConfigCoreFenriRio(this);
        // The push token is registered before the notification check, so it happens even when this
        // screen forwards straight to PrincipalActivity.
        inicializarFCM();
        verificarNotificacion();
    }

    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        btnOfertas.setOnClickListener(this);
        btnCatalogos.setOnClickListener(this);
        btnTiendas.setOnClickListener(this);
        btnSuscripcion.setOnClickListener(this);
        btnBuscar.setOnClickListener(this);
        btnBarra.setOnClickListener(this);
        // The banner image is looked up here with findViewById, while the other views are fields
        // marked with XMLReference.
        imgBanner = (RecyclingImageView) findViewById(R.id.img_banner);
        frmlyBanner.setOnClickListener(this);
    }

    /**
     * Stores a new FCMService in the GlobalAppFenriRio singleton, refreshes its registration and
     * then reads the registration id it holds.
     */
    private void inicializarFCM() {
        GlobalAppFenriRio globalApp = GlobalAppFenriRio.getInstance();
        globalApp.setFcmService(new FCMService(this));
        globalApp.getFcmService().refreshRegistroFCM();
        String token = globalApp.getFcmService().getRegId();
        // A token equal to the empty string is not passed to registrarPushId.
        if (!token.equals(""))
            globalApp.registrarPushId(token);
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_menu;
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.NONE;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.NONE;
    }

    /**
     * Banners are requested again on every return to the screen, and the timer is restarted
     * because onPause cancelled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        consumirFlyersBanners();
        iniciarTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * Builds the PrincipalActivity intent from the type and id extras. It does nothing when the
     * NOTIFICATION extra is absent.
     */
    public void verificarNotificacion(){
        Intent intent = getIntent();

        // Verificar si vine por notificacion
        if(!intent.hasExtra(NOTIFICATION)) {
            return;
        }

        // Missing extras read as type 0 and id 0. Any type other than 2 or 3 opens
        // PrincipalActivity with no TIPO_FRAGMENT extra.
        int tipoNoti = intent.getIntExtra(NOTIFICATION,0);
        long id = intent.getLongExtra(CONTENIDO, 0);

        Intent intentPrincipal = new Intent();
        intentPrincipal.setClass(this, PrincipalActivity.class);

        // Type 2 always opens the offers section. The flyer id is added for DetalleOfertasFragment
        // only when FlyerBL finds that flyer stored locally.
        if(tipoNoti ==2){
            intentPrincipal.putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.OFERTAS);
            boolean rpta=new FlyerBL(this).existe(id);
            if(rpta){
                Bundle extras = new Bundle();
                extras.putLong(DetalleOfertasFragment.key_idFlyer,id);
                intentPrincipal.putExtras(extras);
            }
        }else if(tipoNoti == 3){
            // Type 3 opens nothing at all when the flyer is not stored. For example, id 15 with no
            // stored flyer 15 returns here without starting any activity.
            boolean rpta=new FlyerBL(this).existe(id);
            if(!rpta){
                return;
            }
            intentPrincipal.putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.PUBLICIDAD);
            Bundle extras = new Bundle();
            extras.putString(VisorFlyerFragment.key_tipo,VisorFlyerFragment.TIPO_DETALLE);
            extras.putLong(VisorFlyerFragment.key_id_contenido,id);
            intentPrincipal.putExtras(extras);
        }

        // This activity is not finished, so Back pressed in PrincipalActivity comes back to the
        // menu.
        startActivity(intentPrincipal);
    }

    /**
     * Opens PrincipalActivity, whose cargarFragment picks the first fragment from this MenuOption
     * code.
     */
    private void iniciarActivity(int tipo) {
        Intent intent = new Intent(this, PrincipalActivity.class);
        intent.putExtra(PrincipalActivity.TIPO_FRAGMENT, tipo);
        startActivity(intent);
    }

    private void iniciarScanner() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setPrompt("Scan a barcode");
        integrator.initiateScan();
    }

    /**
     * Reads the screen width in pixels once and uses it in every banner image URL. For example,
     * cover id 12 on a 1080-pixel screen gives "<urlConsultas>/ObtenerImagen/12/1080".
     */
    private void iniciarTimer() {
        timer = new Timer();
        Display dis = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final int width = dis.getWidth();
        // TimerTask runs on the timer's own thread, so the view and animation work is posted with
        // runOnUiThread. The first run is after 5000 ms, then one runs every 5000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // use runUiThread
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mostrarBanner) {

                            new FlyerBL(MenuActivity.this).getAll();
                            new FlyerBL(MenuActivity.this).getFlyers(4);
                            Flyer bannerRandom = new FlyerBL(getApplicationContext())
                                    .getFlyerRandom(4);

                            // When there is no banner flyer, the timer stops and the frame stays
                            // as it is until the next onResume creates a new timer.
                            if (bannerRandom == null) {
                                timer.cancel();
                                return;
                            }

                            frmlyBanner.setVisibility(View.VISIBLE);
                            Animation translateAnimation = AnimationUtils
                                    .loadAnimation(getApplicationContext(), R.anim.move);
                            translateAnimation.reset();
                            frmlyBanner.startAnimation(translateAnimation);
                            imgBanner.loadImage(
                                    configCoreFenriRio.getUrlConsultas() + "/ObtenerImagen/"
                                            + bannerRandom.getIdPortada() + "/" + width);
                            // The tag holds the shown flyer's id, which onClickBanner reads back
                            // as a Long.
                            frmlyBanner.setTag(bannerRandom.getId());
                            mostrarBanner = false;

                        } else {

                            Animation translateAnimationOut = AnimationUtils
                                    .loadAnimation(getApplicationContext(), R.anim.move_out);
                            translateAnimationOut.reset();
                            frmlyBanner.startAnimation(translateAnimationOut);
                            // GONE is set right after the slide-out animation starts, not when it
                            // ends.
                            frmlyBanner.setVisibility(View.GONE);
                            mostrarBanner = true;
                        }

                    }
                });

            }
        }, 5000, 5000);
    }

    /**
     * Sends the last banner date kept by UserBl, wrapped in a Parametro and serialised to JSON, as
     * the body of a BannersRest POST.
     */
    public void consumirFlyersBanners() {

        Parametro parametro =new Parametro(UserBl.getUltimaFechaFlyersBanners(this));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json =gson.toJson(parametro);
        new BannersRest(this,json) {
            @Override
            public void onSuccessFlyers(List<Flyer> lista) {
                // The success callback only writes a debug log line, and only when the list is not
                // empty.
                if(!lista.isEmpty()){
                    Log.d("MenuActivity", "Los Banners se han actualizado..");
                }
            }
        }.callPost();
    }

    /**
     * Loads the flyer whose row id is stored in the banner frame's tag.
     */
    private void onClickBanner() {
        Long idBANNER = (Long) frmlyBanner.getTag();
        Flyer flyer= (new FlyerBL(this)).getDefaultDao().loadByRowId(idBANNER);
        // Any exception while opening the flyer's web link in a browser is shown to the user as a
        // short toast.
        try {
            com.brirolin.appconfig.Utils.abrirNavegador(this,flyer.getLinkWeb());
        } catch (Exception e) {
            Toast.makeText(this,"Url no disponible", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each button click maps to one MenuOption code for PrincipalActivity. A click on the banner
     * frame opens the current flyer's link.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_ofertas:
                iniciarActivity(MenuOption.OFERTAS);
                break;
            case R.id.btn_menu_catalogos:
                iniciarActivity(MenuOption.CATALOGOS);
                break;
            case R.id.btn_menu_tiendas:
                iniciarActivity(MenuOption.TIENDAS);
                break;
            case R.id.btn_menu_suscripcion:
                iniciarActivity(MenuOption.SUSCRIPCION);
                break;
            case R.id.btn_menu_buscar:
                iniciarActivity(MenuOption.BUSCAR);
                break;
            case R.id.btn_menu_buscar_barra:
                iniciarActivity(MenuOption.SCANNER);
                break;
            case R.id.frmly_banner:
                onClickBanner();
                break;
        }

    }

    @Override
    protected String getScreenLabel() {
        return "Menu principal";
    }
}
