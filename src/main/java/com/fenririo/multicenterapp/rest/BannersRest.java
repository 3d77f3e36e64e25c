/*
 * Downloads the banner flyers through the encrypted base request, stores each flyer with its
 * images, and passes the list to a subclass. The base class decrypts the reply and calls
 * onSuccessResp with the Objeto text only when Codigo is 0. Anything thrown here is reported there
 * as logical error "2". The banner refresh date is stored only after every flyer has been
 * processed, and an empty array still updates it and yields an empty list.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.publicidad.negocio.ImagenBL;
import com.fenririo.multicenterapp.publicidad.negocio.LinkBL;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BannersRest extends BaseEncriptedRest {

    public BannersRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerBanner";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        JSONArray jsonArr = new JSONArray(response);
        List<Flyer> flyers = new ArrayList<>();
        FlyerBL flyerBl = new FlyerBL(context);
        ImagenBL imagenBl = new ImagenBL(context);
        new LinkBL(context);
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject json = jsonArr.getJSONObject(i);
            Flyer f = new Flyer(json);
            // Every flyer from this endpoint gets tipo 4; the catalog and offer handlers set 3 and
            // 2 on the same entity.
            f.setTipo(4);
            JSONArray jsonImagenes= jsonArr.getJSONObject(i).getJSONArray("Imagenes");
            List<Imagen> imagenes=new ArrayList<>();
            for (int j=0; j<jsonImagenes.length();j++){
                JSONObject jsonIma = jsonImagenes.getJSONObject(j);
                Imagen imagen= new Imagen(jsonIma);
                imagen.setIdFlyer(f.getId());
                // The image at posicion 1 becomes the cover. If several share that position the
                // last one wins, and with none no cover is set here.
                if(imagen.getPosicion().intValue()==1){
                    f.setIdPortada(imagen.getId());
                    f.setPortada(imagen);
                }
                imagen.setFlyer(f);
                imagenes.add(imagen);
            }
            // The flyer is written before its images, and eliminar receives the newly built list
            // before insertOrReplaceInTx stores it.
            flyerBl.insertar(f);
            imagenBl.eliminar(f,imagenes);
            imagenBl.insertOrReplaceInTx(imagenes);
            flyers.add(f);
        }
        UserBl.setUltimaFechaFlyersBanners(context, Utils.getDate(UtilsFenririo.obtnerFechaActual()));
        onSuccessFlyers(flyers);
    }

    public abstract void onSuccessFlyers(List<Flyer> listaFlyers);
}
