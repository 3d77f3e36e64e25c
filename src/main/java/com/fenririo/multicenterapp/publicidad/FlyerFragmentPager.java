/*
 * One page of the flyer pager, showing a single server image scaled to a given width. The owner
 * passes the image, width and click listener through the setters before the page is set up.
 * inicializarVariables reads them and relies on imgPromocion already having been found by
 * onCreateView.
 */
package com.fenririo.multicenterapp.publicidad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;

public class FlyerFragmentPager extends BaseFenriRioFragment {

    public RecyclingImageView imgPromocion;
    private Imagen imagen;
    private ConfigCoreFenriRio configCore;
    private View.OnClickListener listener;

    /**
     * Used as the width segment of the image URL when setWidth is never called.
     */
    private int width = 300;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setImagen(Imagen imagen) {
        this.imagen = imagen;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because inicializarVariables reads its base query URL.
        configCore = new ConfigCoreFenriRio(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(viewResource(), container, false);
        imgPromocion = (RecyclingImageView) view.findViewById(R.id.img);
        return view;
    }

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {

        if (imagen != null) {
            // For example, image id 7 and width 1080 give base + "/ObtenerImagen/7/1080", where
            // base is the configured query URL.
            String url = configCore.getUrlConsultas() + "/ObtenerImagen/" + imagen.getId() + "/" + width;
            imgPromocion.loadImage(url);
            // The Imagen is stored as the view tag so the click listener can read it back;
            // VisorFlyerFragment.onClickImgPublicidad casts the tag to Imagen.
            imgPromocion.setTag(imagen);
        }
        // The listener is set even without an image; the tag then stays unset, and the listener in
        // VisorFlyerFragment ignores such clicks.
        imgPromocion.setOnClickListener(listener);
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {

    }

    @Override
    protected int viewResource() {
        return R.layout.item_fragment_imagen_dummy;
    }
}
