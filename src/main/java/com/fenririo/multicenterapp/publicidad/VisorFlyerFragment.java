/*
 * Pages through flyer images in a ViewPager with a rotation-Y transition and a circle indicator.
 * TIPO_LISTA pages through the cover of every type-1 flyer, or the last default flyer, and
 * refreshes from the server on resume. TIPO_DETALLE shows one flyer's images, with a header and
 * Facebook, YouTube and web buttons. In list mode, a tap on a page starts PrincipalActivity with
 * detail arguments for that image's flyer. The page index tracked through the indicator picks the
 * bitmap shared to Facebook.
 */
package com.fenririo.multicenterapp.publicidad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.MenuOption;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.ImageManager.ImageManager;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.publicidad.negocio.ImagenBL;
import com.fenririo.multicenterapp.publicidad.transition.adapter.OnPageChangeListenerAdapter;
import com.fenririo.multicenterapp.publicidad.transition.internal.debug.TraceTransitionListener;
import com.fenririo.multicenterapp.rest.PublicidadRest;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.annotations.XMLReference;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VisorFlyerFragment extends BaseFenririoPrincipalFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TIPO_DETALLE = "tipo_detalle";
    public static final String TIPO_LISTA = "tipo_lista";

    public static String key_tipo = "key_tipo";
    public static String key_id_contenido = "id_contenido";
    public static String key_Titulo = "titulo";
    public static String key_fechaInicio = "fechaInicio";
    public static String key_fechaFin = "fechaFin";
    public static String key_url_face = "face";
    public static String key_url_youtube = "youtube";
    public static String key_url_web = "web";

    /**
     * Used when there are no arguments or when they lack key_tipo.
     */
    private String tipo = TIPO_LISTA;
    private long idContenido;

    private int posicionActual;
    private List<Imagen> listaImagenes;
    private PagerAdapter sectcionsPagerAdapter;
    private ViewPager viewPager;
    private OnPageChangeListenerAdapter adapter;

    private String titulo;
    private String fechaFin;
    private String fechaInicio;
    private String urlFacebook;
    private String urlWeb;
    private String urlYoutube;

    private Flyer flyer;
    private ConfigCoreFenriRio configCore;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);
        configCore = new ConfigCoreFenriRio(getContext());

        Bundle bundle = getArguments();
        if (bundle != null) {
            tipo = bundle.containsKey(key_tipo) ? bundle.getString(key_tipo) : TIPO_LISTA;
            // Bundle.getLong gives 0 when the key is missing.
            idContenido = bundle.getLong(key_id_contenido);

            // Title, dates and links come from the stored flyer, not from the matching bundle keys
            // that callers also write.
            flyer = new FlyerBL(getContext()).obtener(idContenido);
            titulo = flyer.getTitulo();
            fechaInicio = Utils.getDate(flyer.getFechaInicio());
            fechaFin = Utils.getDate(flyer.getFechaExpiracion());
            urlFacebook = flyer.getLinkFacebook();
            urlYoutube = flyer.getLinkYoutube();
            urlWeb = flyer.getLinkWeb();

        }

        listaImagenes = new ArrayList<>();
        // The adapter shares listaImagenes. Its constructor reads the display through
        // getActivity(), so the fragment must already be attached.
        sectcionsPagerAdapter = new PagerAdapter(getChildFragmentManager(), listaImagenes);
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_visor_imagenes;
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        super.instaciarIGU(savedInstanceState, view);


        // lyHeader comes from the base fragment; the header appears only in detail mode.
        if (tipo.equals(TIPO_LISTA))
            lyHeader.setVisibility(View.GONE);
        else
            lyHeader.setVisibility(View.VISIBLE);


        viewPager = (ViewPager) view.findViewById(R.id.vpager_publicidad);
        viewPager.setAdapter(sectcionsPagerAdapter);

        adapter = OnPageChangeListenerAdapter.bindWithRotationYTransition(viewPager);
        adapter.addTransitionListener(new TraceTransitionListener());


        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The indicator is bound to the pager and passes page changes on to this fragment, which
        // keeps posicionActual current.
        indicator.setOnPageChangeListener(this);
        indicator.setViewPager(viewPager);

        btnFace.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
        btnUrl.setOnClickListener(this);


        // The Facebook button is shown only when this field is the literal "true". Sharing posts
        // the cached bitmap, not a link.
        if (urlFacebook != null && urlFacebook.equals("true"))
            btnFace.setVisibility(View.VISIBLE);
        else
            btnFace.setVisibility(View.GONE);

        if (urlYoutube != null && urlYoutube.length() >= 8)
            btnYoutube.setVisibility(View.VISIBLE);
        else
            btnYoutube.setVisibility(View.GONE);

        if (urlWeb != null && urlWeb.length() >= 8)
            btnUrl.setVisibility(View.VISIBLE);
        else
            btnUrl.setVisibility(View.GONE);



        // Fills the pager only after the adapter is attached to it.
        updateViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only list mode refreshes; detail mode keeps the images it loaded.
        if (tipo.equals(TIPO_LISTA))
            consumirFlyers();
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.NONE;
    }

    private void updateViewPager() {

        // The list is cleared and refilled in place because the adapter holds this same list.
        listaImagenes.clear();

        switch (tipo) {
            case TIPO_LISTA:
                listaImagenes.addAll(getListaImagenesPortada());
                break;

            case TIPO_DETALLE:
                // Images of the flyer idContenido, as returned by ImagenBL.
                listaImagenes.addAll(new ImagenBL(getContext()).getImagenes(idContenido, 2));
                break;
        }

        sectcionsPagerAdapter.notifyDataSetChanged();
    }

    private List<Imagen> getListaImagenesPortada() {
        List<Imagen> imagenes = new ArrayList<>();

        List<Flyer> flyers = new ArrayList<>();
        FlyerBL bl = new FlyerBL(getContext());
        // The flyer type is fixed at 1 here. getFlyerUltimoDefecto supplies a single cover when no
        // type-1 flyers are stored.
        flyers.addAll(bl.getFlyers(1));

        if (flyers.isEmpty() == false) {
            for (Flyer flyer : flyers)
                imagenes.add(flyer.getPortada());
        } else {
            Flyer flyerDefecto = bl.getFlyerUltimoDefecto(1);
            if (flyerDefecto != null)
                imagenes.add(flyerDefecto.getPortada());
        }
        return imagenes;
    }

    public void consumirFlyers() {

        Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyers(getContext()));
        String parametJson = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);

        new PublicidadRest(getActivity(), parametJson) {
            @Override
            public void onSuccessFlyers(List<Flyer> flyers) {
                if (flyers.isEmpty() == false) {
                    Log.d("ListaFlyer", "Los Flyers se Actualizaron...");
                    // Unlike ListaFlyerFragment, there is no spinner and no in-flight guard; each
                    // resume starts a call.
                    updateViewPager();
                }
            }
        }.callPost();
    }

    private void onClickImgPublicidad(View v) {
        // In detail mode taps on a page do nothing.
        if (tipo.equals(TIPO_DETALLE))
            return;

        // Pages without an image never set a tag.
        if (v.getTag() == null)
            return;

        Imagen imagen = (Imagen) v.getTag();
        Intent intent = new Intent(getContext(), PrincipalActivity.class);
        // Opens a new PrincipalActivity on the PUBLICIDAD option instead of replacing the
        // fragment. The bundle switches it to detail mode for the tapped cover's flyer.
        intent.putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.PUBLICIDAD);
        Bundle bunble = new Bundle();
        bunble.putString(key_tipo, TIPO_DETALLE);
        bunble.putLong(key_id_contenido, imagen.getIdFlyer());


        intent.putExtras(bunble);
        startActivity(intent);
    }

    @XMLReference(idRes = R.id.btn_facebook)
    ImageButton btnFace;
    @XMLReference(idRes = R.id.btn_youtube)
    ImageButton btnYoutube;
    @XMLReference(idRes = R.id.btn_url)
    ImageButton btnUrl;


    @Override
    public void onClick(View v) {
        // The base handler runs first, then the click is routed by view id. R.id.img is the image
        // in FlyerFragmentPager pages, whose listener is this fragment.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.img:
                onClickImgPublicidad(v);
                break;

            case R.id.btn_facebook:
                shareFacebook();
                break;

            case R.id.btn_youtube:
                // Any exception from starting YouTube becomes a short "Url no disponible" toast.
                try {
                    Utils.iniciarYoutube(getActivity(), urlYoutube);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Url no disponible", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_url:
                try {
                    Utils.abrirNavegador(getActivity(), urlWeb);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Url no disponible", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void shareFacebook() {
        try {
            // posicionActual starts at 0 and changes only through onPageSelected. With an empty
            // list, get throws and the catch shows the toast.
            Imagen imagen = listaImagenes.get(posicionActual);
            // The cache key must match the URL the page loaded: same base, image id and the
            // adapter's width. Otherwise this page's bitmap cannot be found, and the failure ends
            // in the catch below.
            BitmapDrawable bd = ImageManager.getBitmapDrawableFromMemCache(configCore.getUrlConsultas() + "/ObtenerImagen/" + imagen.getId() + "/" + sectcionsPagerAdapter.width);
            Bitmap imagenFacebook = bd.getBitmap();
            UtilsFenririo.compartirImagenEnFacebook(getContext(), getFragmentManager(), imagenFacebook);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Ocurrio un error al procesar la imagen. Intente mas tarde.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so shareFacebook picks the image on screen.
        posicionActual = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected String getScreenLabel() {
        return "";
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        private List<Imagen> lista;
        /**
         * Replaced in init by the screen width; every page and the share lookup use this value.
         */
        public int width = 300;

        public PagerAdapter(FragmentManager fm, List<Imagen> lista) {
            super(fm);
            this.lista = lista;
            init();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return lista == null ? 0 : lista.size();
        }

        private void init() {
            // Width in pixels of the default display. Passing it to each page requests images as
            // wide as the screen.
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            this.width = display.getWidth();
        }

        @Override
        public Fragment getItem(int position) {
            FlyerFragmentPager fragment = new FlyerFragmentPager();
            // Each call builds a new page and hands it the image, width and listener through
            // setters.
            fragment.setImagen(lista.get(position));
            fragment.setWidth(width);
            fragment.setOnClickListener(VisorFlyerFragment.this);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a refilled list is always redrawn.
            return POSITION_NONE;
        }
    }
}
