/*
 * Fetches stores and maps the Objeto array to an ArrayList of Tienda with Gson, then passes it to
 * the subclass without storing it.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenririo.multicenterapp.entidades.Tienda;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public abstract class ObtenerTiendaRest extends BaseEncriptedRest {

    public ObtenerTiendaRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerTienda";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        // A reply that is not an array throws and becomes code "2". The TypeToken subclass keeps
        // the element type so that Gson builds Tienda objects.
        JSONArray jsonArr = new JSONArray(response);
        String jsonString= jsonArr.toString();
        Type listType = new TypeToken<ArrayList<Tienda>>(){}.getType();
        ArrayList<Tienda> tiendas = new Gson().fromJson(jsonString, listType);
        onSuccessObtenerTienda(tiendas);
    }

    public abstract void onSuccessObtenerTienda(ArrayList<Tienda> listaTiendas);
}
