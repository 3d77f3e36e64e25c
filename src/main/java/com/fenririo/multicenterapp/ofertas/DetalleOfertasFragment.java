/*
 * Shows the detail of one offer. inicializarVariables reads a flyer id from the fragment arguments
 * and loads that Flyer through FlyerBL. instaciarIGU then calls cargarDetalleFlyer, which fills
 * the title and description, loads the cover image and picks which link buttons are visible. The
 * three URL fields are copied from the flyer in cargarDetalleFlyer and read later by
 * habilitarEnlaces and onClick. So the buttons only work after a flyer was found and loaded.
 */
package com.fenririo.multicenterapp.ofertas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.annotations.XMLReference;

public class DetalleOfertasFragment extends BaseFenririoPrincipalFragment implements View.OnClickListener {

    @XMLReference(idRes = R.id.lbl_oferta_titulo)
    private TextView lblTitulo;

    @XMLReference(idRes = R.id.lbl_oferta_descripcion)
    private TextView lblDescripcion;




    @XMLReference(idRes = R.id.img_oferta)
    private RecyclingImageView imagen;



    @XMLReference(idRes = R.id.btn_facebook)
    ImageButton btnFace;

    @XMLReference(idRes = R.id.btn_url)
    ImageButton btnUrl;

    @XMLReference(idRes = R.id.btn_youtube)
    ImageButton btnYoutube;

    private Flyer flyer;

    /**
     * ListaOfertasFragment writes the id under this key when it opens a detail. It also reads the
     * same key from its own arguments to open a detail straight away.
     */
    public static final String key_idFlyer = "key_idFlyer_curso_evento";

    /**
     * Copied from the flyer in cargarDetalleFlyer; all three stay null if no flyer was found.
     */
    private String urlFacebook;
    private String urlYoutube;
    private String urlWeb;

    /**
     * Supplies the base URL that the cover image request is built on.
     */
    private ConfigCoreFenriRio configCore;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);

        configCore = new ConfigCoreFenriRio(getContext());

        Bundle bundle = getArguments();


        // Bundle.getLong returns 0 when the key is absent, and that 0 is passed on to obtener.
        Long idFlyer= bundle.getLong(key_idFlyer);

        FlyerBL flyerBL = new FlyerBL(getContext());
        // This may leave flyer null; cargarDetalleFlyer checks for that and returns early.
        flyer = flyerBL.obtener(idFlyer);

    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View v) {
        super.instaciarIGU(savedInstanceState, v);

        cargarDetalleFlyer();


    }


    @Override
    protected String getScreenLabel() {
        return getString(R.string.detalle_oferta);
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_TITULO_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.OFERTAS;
    }


    private void cargarDetalleFlyer() {
        // With no flyer, no text is set and no click listener is attached, so the buttons do
        // nothing.
        if (flyer == null) return;

        urlFacebook = flyer.getLinkFacebook();
        urlYoutube= flyer.getLinkYoutube();
        urlWeb= flyer.getLinkWeb();

        lblTitulo.setText(flyer.getTitulo());
        lblDescripcion.setText(flyer.getDescripcion());



        // Only the title gets the regular typeface; the description keeps the layout's font.
        LetraUtils.setRegularTypeFace(lblTitulo);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // The display width in pixels becomes the last path segment of the image request. For
        // cover id 37 on a 1080 px screen, the URL ends in "/ObtenerImagen/37/1080".
        int width = wm.getDefaultDisplay().getWidth();
        imagen.loadImage(configCore.getUrlConsultas() +
                "/ObtenerImagen/" + flyer.getIdPortada() + "/" + width);

        // Listeners are attached before habilitarEnlaces runs; a button set to GONE keeps its
        // listener but cannot be tapped.
        btnFace.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
        btnUrl.setOnClickListener(this);

        habilitarEnlaces();
    }

    private void habilitarEnlaces(){
        // The Facebook field works as a flag: the button shows only for the exact text "true".
        // shareFacebook shares the loaded image, not a link.
        if (urlFacebook !=null && urlFacebook.equals("true")){
            btnFace.setVisibility(View.VISIBLE);
        }else{
            btnFace.setVisibility(View.GONE);
        }

        // Any value shorter than 8 characters hides the button, and so does null.
        if (urlYoutube !=null && urlYoutube.length()>=8){
            btnYoutube.setVisibility(View.VISIBLE);

        }else{
            btnYoutube.setVisibility(View.GONE);
        }

        if (urlWeb !=null && urlWeb.length()>=8){
            btnUrl.setVisibility(View.VISIBLE);

        }else{
            btnUrl.setVisibility(View.GONE);
        }


    }

    private void shareFacebook(){
        try {
            // If the image has not loaded yet, or is not a BitmapDrawable, the cast or the null
            // drawable throws. The catch below turns that into a toast.
            Bitmap image = ((BitmapDrawable) imagen.getDrawable()).getBitmap();

            UtilsFenririo.compartirImagenEnFacebook(this.getContext(),
                    getFragmentManager(),
                    image);
        }catch(Exception ex){
            Toast.makeText(getContext(),"Ocurrio un error al procesar la imagen. Intente mas tarde.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // The base fragment gets every click before this switch. Ids not listed here fall through
        // with no action.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_facebook:
                shareFacebook();
                break;
            case R.id.btn_youtube:
                try {
                    // If the video link cannot be opened, a short toast is shown instead of the
                    // exception escaping.
                    Utils.iniciarYoutube(getActivity(), urlYoutube);
                }catch(Exception ex){
                    Toast.makeText(getActivity(),"Url no disponible",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_url:
                try {
                    Utils.abrirNavegador(getActivity(), urlWeb);
                }catch(Exception ex){
                    Toast.makeText(getActivity(),"Url no disponible",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected int viewResource() {
        // The layout must contain every id named in the @XMLReference annotations above.
        return R.layout.fragment_ofertas_detalle;
    }
}
