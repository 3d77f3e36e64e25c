/*
 * Looks up one product by barcode and maps the Objeto JSON object to a single Producto with Gson
 * for the subclass, without storing it.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenririo.multicenterapp.entidades.Producto;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class ObtenerProductoScannerRest extends BaseEncriptedRest {

    public ObtenerProductoScannerRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerProducto_X_CodigoBarra";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        // A reply that is not a JSON object throws here and reaches the base class as code "2".
        // The object is re-serialized to text for Gson.
        JSONObject jsonObject = new JSONObject(response);
        String jsonString= jsonObject.toString();
        Type productoType = new TypeToken<Producto>(){}.getType();
        Producto producto = new Gson().fromJson(jsonString, productoType);
        onSuccessObtenerProducto(producto);
    }

    public abstract void onSuccessObtenerProducto(Producto producto);
}
