/*
 * Fetches featured products and passes each one to ProductoBL.insertar as it is parsed. It then
 * records the current date as the last featured refresh and returns the full list to the subclass.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.bl.ProductoBL;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ObtenerDestacadosRest extends BaseEncriptedRest {

    public ObtenerDestacadosRest(Context context, Object... parametros) {
        super(context, parametros);
    }

    @Override
    protected String getMetod() {
        return "/ObtenerProductosDestacados";
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        JSONArray jsonArr = new JSONArray(response);
        List<Producto> productos = new ArrayList<>();
        ProductoBL productoBl= new ProductoBL(context);
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject json = jsonArr.getJSONObject(i);
            Producto prod = new Producto(json);
            productos.add(prod);
            // Products are written one at a time, so an exception on a later element leaves
            // earlier ones already inserted and skips the date update and the callback.
            productoBl.insertar(prod);
        }
        // An empty array still updates the date and yields an empty list.
        UserBl.setUltimaFechaDestacados(context,Utils.getDate(UtilsFenririo.obtnerFechaActual()));
        onSuccessDestacados(productos);
    }

    public abstract void onSuccessDestacados(List<Producto> listaProductos);
}
