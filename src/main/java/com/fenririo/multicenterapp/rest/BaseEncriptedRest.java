/*
 * Common base for the app's service calls. The constructor encrypts the first argument into the
 * "parametros" field of paramsJSON, callPost sends that body only when a connection is reported,
 * and onSuccess decrypts the reply before dispatching it. Subclasses supply getMetod, which names
 * the endpoint and also, without its leading slash and with "Result" appended, the reply field to
 * decrypt. A decrypted Codigo of 0 passes the Objeto string to onSuccessResp; other codes and any
 * exception go to onErrorLogico.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.brirolin.appconfig.AES128;
import com.brirolin.appconfig.rest.ClasesRest;
import com.brirolin.appconfig.rest.RestClientJar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEncriptedRest extends ClasesRest {

    /**
     * Request body shared by addParams, addParameterArray and both callPost variants; putting a
     * name again replaces the earlier value.
     */
    protected JSONObject paramsJSON = new JSONObject();
    protected ConfigCoreFenriRio configCore;

    /**
     * Only parametros[0] is sent. Calling with no arguments throws ArrayIndexOutOfBoundsException,
     * and a null first argument throws NullPointerException.
     */
    public BaseEncriptedRest(Context context, Object... parametros) {
        super(context);
        configCore = new ConfigCoreFenriRio(context);
        addParams("parametros",
                encriptar(context, parametros[0].toString()));
    }

    /**
     * Packs all arguments into one JSON array, so (5, "abc") becomes [5,"abc"]. It then encrypts
     * the array and overwrites the "parametros" value set by the constructor.
     */
    protected void addParameterArray(Object... parametros) {
        List<Object> params = new ArrayList<>(parametros.length);
        for (Object item : parametros) {
            params.add(item);
        }
        JSONArray arrJson = new JSONArray(params);
        addParams("parametros",
                encriptar(context, arrJson.toString()));
    }

    public void addParams(String nameParams, Object params) {
        try {
            paramsJSON.put(nameParams, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no connection is reported only the offline notice runs; the spinner variant below also
     * passes msg to the base class.
     */
    public void callPost() {
        if (verificarInternet())
            callToPostWithParameterMetods(paramsJSON);
    }

    public void callPost(CharSequence msg) {
        if (verificarInternet())
            callToPostWithParameterMetodsAndSpinner(paramsJSON,msg);
    }

    public boolean verificarInternet() {
        if (RestClientJar.getInternetState(context)) {
            return true;
        } else {
            onFailureNoHayInternet();
            return false;
        }
    }

    /**
     * The notice is shown only when the context is a FragmentActivity; any other context gets no
     * visible feedback.
     */
    public void onFailureNoHayInternet() {
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            DialogoConfirmacion dialogo = DialogoConfirmacion.showAlert(
                    null, "Aviso",
                    context.getString(R.string.leyenda_no_hay_internet),
                    null, "Aceptar", "");

            dialogo.show(fm, "");
        }
    }

    @Override
    protected String getURL() {
        return configCore.getUrlConsultas();
    }

    public abstract void onSuccessResp(String response) throws Exception;

    // Desencripta la respuesta del servicio
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // For getMetod "/ObtenerTienda" the field read is "ObtenerTiendaResult". If decryption
            // fails, desencriptar returns an empty string, which the JSONObject constructor
            // rejects, so the call ends in code "2".
            String resultado = desencriptar(context, response.getString(getMetod().substring(1) + "Result"));
            JSONObject jsonRespuesta = new JSONObject(resultado);
            int codigo = jsonRespuesta.getInt("Codigo");
            String objeto = jsonRespuesta.getString("Objeto");
            if (codigo == 0) {
               onSuccessResp(objeto);
            } else {
                onErrorLogico(codigo + "", jsonRespuesta.getString("Mensaje"));
            }
        } catch (Exception ex) {
            onErrorLogico("2"  ,
                    "No se puede interpretar respuesta");
        }
    }

    /**
     * These overrides only delegate to ClasesRest and leave subclasses a point where they can
     * change error handling.
     */
    @Override
    protected void onErrorLogico(String codigo, String mensaje) {
        super.onErrorLogico(codigo, mensaje);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    /**
     * Uses the key and vector from the app configuration. On any exception it prints the stack
     * trace and returns an empty string instead of throwing.
     */
    public static String encriptar(Context contexto, String parametros) {
        try {
            return AES128.encrypt(parametros, GlobalAppFenriRio.getConfigInstance(contexto).getLlave(),
                    GlobalAppFenriRio.getConfigInstance(contexto).getVectorI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String desencriptar(Context contexto, String resultado)  {
        try {
            return AES128.decrypt(resultado, GlobalAppFenriRio.getConfigInstance(contexto).getLlave(),
                    GlobalAppFenriRio.getConfigInstance(contexto).getVectorI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int getTimeOut() {
        return 30000 ;
    }
}
