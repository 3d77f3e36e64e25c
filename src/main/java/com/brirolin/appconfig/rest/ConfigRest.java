/*
 * Fetches the app configuration: ObtenerConfig posts a fresh body holding the given value under
 * "parametros" to the configured service, and the JSON reply is unwrapped down to a route string
 * passed to the subclass's onSuccess(String).
 */
package com.brirolin.appconfig.rest;

import android.content.Context;

import com.brirolin.appconfig.GlobalApp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigRest extends ClasesRest {
    private JSONObject paramsJSON;

    public ConfigRest(Context context) {
        super(context);
    }

    protected String getURL() {
        return GlobalApp.getInstance().getConfiguracionBLInstance().
                getSWConfiguracion();
    }

    /**
     * Only this method creates paramsJSON, so addParams needs it to have run; values added before
     * a call are discarded here.
     */
    public void ObtenerConfig(int parametros) {
        paramsJSON = new JSONObject();
        addParams("parametros", parametros);
        callToPostWithParameterMetods(paramsJSON);
    }


    public void addParams(String key, Object valor) {
        try {
            paramsJSON.put(key, valor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Runs first so exitoso is true; the catch below resets it.
        super.onSuccess(statusCode, headers, response);
        try {
            // Example: "/ObtenerARConfiguracion" loses its slash and gains the suffix, giving the
            // key "ObtenerARConfiguracionResult".
            String target = this.getMetod()
                    .substring(1)
                    .concat("Result");
            // The result holds JSON as a string and is parsed again. On any JSON error
            // onSuccess(String) is skipped and the answer counts as a logical error.
            String resultado = response.getString(target);
            JSONObject aux = new JSONObject(resultado);
            JSONObject objeto = aux.getJSONObject("Objeto");
            String auxRuta = objeto.getString("Ruta");
            onSuccess(auxRuta);

        } catch (JSONException e) {
            e.printStackTrace();
            exitoso = false;
            onErrorLogico("2", "No se puede interpretar respuesta");
        }
    }

    public abstract void onSuccess(String url);

    @Override
    protected int getTimeOut() {
        return 30000;
    }


    @Override
    protected String getMetod() {
        return "/ObtenerARConfiguracion";
    }
}
