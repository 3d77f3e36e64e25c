/*
 * Checks the version of the service-point database and, when it differs from the stored one,
 * downloads a SQLite file and copies it into the app's database directory. Unlike the other
 * requests, the parameter is sent unencrypted and the reply is read without decryption.
 * onSuccesPuntos runs only after a download and copy succeed, so an unchanged version produces no
 * callback.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.bl.UserBl;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.bl.DescargaConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class ObtenerPuntosMapaRest extends BaseEncriptedRest {

   /**
    * This name is used both for the downloaded file and for the copy in the database directory.
    */
   public final static String NOMBRE_DB = "FenririoPuntos.sqlite";

    // Este servicio recibe los parámetros sin encriptar
    public ObtenerPuntosMapaRest(Context context, Object... parametros) {
        super(context,parametros);
        // Replaces the body built by the superclass constructor, which discards its encrypted
        // value, so the raw first argument is sent instead.
        paramsJSON = new JSONObject();
        configCore = new ConfigCoreFenriRio(context);
        addParams("parametros",
               parametros[0].toString());
    }

    @Override
    protected String getMetod() {
        return "/ObtenerPuntosAtencion";
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Sets the inherited exitoso flag here because this override skips the base onSuccess that
        // would decrypt the reply.
        exitoso = true;
        try {
            JSONObject jsonResp = new JSONObject(response.getString(getMetod().substring(1)+"Result"));
            int codigo = jsonResp.getInt("Codigo");
            String objeto = jsonResp.getString("Objeto");
            if (codigo == 0) {
                onSuccessResp(objeto);
            } else {
                onErrorLogico(codigo +"",jsonResp.getString("Mensaje"));
            }
        } catch (Exception ex) {
            onErrorLogico("2" ,
                    "No se puede interpretar respuesta");
        }
    }

    @Override
    public void onSuccessResp(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        final String ruta = jsonObject.getString("Ruta");
        final String version = jsonObject.getString("Version");
        // A download starts only when Version differs from the stored one. An empty Ruta then
        // throws, and the catch in onSuccess reports it as code "2".
        if (!UserBl.getPuntosAtencionVersion(context).equals(version)){
            downloadPuntos(ruta,version);
        }
    }

    private void downloadPuntos(final String ruta, final String version) throws Exception{
        if (!ruta.isEmpty()) {
            String destinationDirectory = context.getExternalFilesDir("").getAbsolutePath() + "/DownloadDataBases";
            DescargaConfig descarga = new DescargaConfig() {

                @Override
                protected void onPostExecute(String fileName) {
                    ObtenerPuntosMapaRest.this.onPostDownload(fileName, ruta, version);
                }

                @Override
                public int getTimeOut() {
                    return 30000;
                }

                // Download errors end here, so neither the stored version nor the callback
                // changes.
                @Override
                protected void onHadErrorDownloading(String message) {
                }
            };
            // The download arguments are, in order: source URL, target directory under the
            // external files directory, and file name.
            String[] param = new String[3];
            param[0] = ruta;
            param[1] = destinationDirectory;
            param[2] = NOMBRE_DB;
            descarga.execute(param);
        } else {
            throw new Exception("Ruta url Vacia");
        }
    }

    private void onPostDownload(String databasePath, String ruta, String version){
        try {
            String path = context.getDatabasePath(NOMBRE_DB).getParent();
            InputStream myInput;
            myInput = new FileInputStream(databasePath);
            try {
                Utils.copiarBaseDatos(myInput, path, NOMBRE_DB);
            } finally {
                // The finally block closes the stream even when the copy throws.
                myInput.close();
            }
            File dbFile = new File(databasePath);
            dbFile.delete();
            // The version is saved only after the copy succeeds, so a failed copy keeps the old
            // version and the next call downloads again. Such failures are printed and produce no
            // callback.
            UserBl.setPuntosAtencionVersion(context,version);
            onSuccesPuntos(ruta,version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccesPuntos(String ruta,String version);
}
