/*
 * Fetches products and maps the Objeto array to Producto objects with Gson, without storing them.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenririo.multicenterapp.entidades.Producto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class ObtenerProductoRest extends BaseEncriptedRest {

    public ObtenerProductoRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerProducto";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        // Parsing with JSONArray first makes a reply that is not an array throw, which ends as
        // code "2". The array is then serialized back to text for Gson.
        JSONArray jsonArr = new JSONArray(response);
        String jsonString= jsonArr.toString();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Producto
        // instances rather than maps.
        Type listType = new TypeToken<ArrayList<Producto>>(){}.getType();
        List<Producto> productos = new Gson().fromJson(jsonString, listType);
        onSuccessObtenerProducto(productos);
    }

    public abstract void onSuccessObtenerProducto(List<Producto> listaProductos);
}
