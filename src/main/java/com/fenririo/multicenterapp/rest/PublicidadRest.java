/*
 * Parses the JSON array returned by the remote "/ObtenerPublicidades" method into flyers with
 * their images, and stores each one locally through FlyerBL and ImagenBL. It then records today's
 * date as the last flyer fetch and hands the parsed list to the abstract onSuccessFlyers callback
 * that the caller implements. Each image is linked back to its flyer, and the image at position 1
 * becomes the flyer's cover.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.publicidad.negocio.ImagenBL;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PublicidadRest extends BaseEncriptedRest {
    public PublicidadRest(Context context, Object... params) {
        super(context, params);
    }

    public abstract void onSuccessFlyers(List<Flyer> lstFlyer);

    @Override
    protected String getMetod() {
        return "/ObtenerPublicidades";
    }


    @Override
    public void onSuccessResp(String resp) throws Exception {
        // The response body must be a top-level JSON array; a parse error is thrown out of this
        // method before the date is stamped or the callback runs.
        JSONArray arrAx = new JSONArray(resp);
        List<Flyer> lstFlyer=new ArrayList<>();
        FlyerBL flyerBL=new FlyerBL(context);
        ImagenBL imagenBL=new ImagenBL(context);
        for (int i = 0; i < arrAx.length(); i++) {
            JSONObject auxJ = arrAx.getJSONObject(i);
            Flyer flyerAux = new Flyer(auxJ);
            // Every flyer built here is marked with type 1 before it is stored.
            flyerAux.setTipo(1);
            JSONArray arrImgAx =  arrAx.getJSONObject(i).getJSONArray("Imagenes");
            List<Imagen> ltsImagenAx=new ArrayList<>();
            //BL Imagen y Flyer para trabjar con BASE DE DATOS
            for (int j = 0; j < arrImgAx.length(); j++) {
                Imagen imgAx = new Imagen(arrImgAx.getJSONObject(j));
                imgAx.setIdFlyer(flyerAux.getId());
                imgAx.setFlyer(flyerAux);
                // If several images have position 1, the last one becomes the cover; if none does,
                // the cover stays as the Flyer constructor left it.
                if (imgAx.getPosicion() == 1) {
                    flyerAux.setIdPortada(imgAx.getId());
                    flyerAux.setPortada(imgAx);
                }
                ltsImagenAx.add(imgAx);
            }
            flyerBL.insertar(flyerAux);
            // The delete runs before insertOrReplaceInTx, so whatever it removes for this flyer
            // cannot undo the images written next.
            imagenBL.eliminar(flyerAux, ltsImagenAx);
            imagenBL.insertOrReplaceInTx(ltsImagenAx);
            lstFlyer.add(flyerAux);
        }
        // Stamped only after every flyer is stored, and before the caller is notified.
        UserBl.setUltimaFechaFlyers(context, Utils.getDate(UtilsFenririo.obtnerFechaActual()));
        onSuccessFlyers(lstFlyer);
    }
}
