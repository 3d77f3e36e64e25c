/*
 * Fetches the category map and turns each key/value pair of the Objeto JSON into a Categoria for
 * the subclass, with nothing stored locally.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.entidades.Categoria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class ObtenerCategoriaRest extends BaseEncriptedRest {

    public ObtenerCategoriaRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerCategoria";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        JSONObject respuestaJSON = new JSONObject(response);
        Iterator<String> llaves = respuestaJSON.keys();
        List<Categoria> categorias = new ArrayList<>();
        while (llaves.hasNext()) {
            String llave = llaves.next();
            String valor = respuestaJSON.getString(llave);
            // Keys must be integer text: {"3":"Hogar"} gives Categoria(3, "Hogar"). A non-numeric
            // key throws NumberFormatException, which the base class reports as code "2".
            categorias.add(new Categoria(Integer.valueOf(llave), valor));
        }
        onSuccessObtenerCategoria(categorias);
    }

    public abstract void onSuccessObtenerCategoria(List<Categoria> categorias);
}
