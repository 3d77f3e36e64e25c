/*
 * Downloads one URL to a file on an AsyncTask worker thread. doInBackground takes the URL, target
 * directory and file name, and reads the content length into max. It asks the subclass through
 * onLenghtFileCorrect whether the download is needed, then streams the body to the file while
 * publishing percent progress. It returns the file path on success and an empty string when the
 * subclass declines. After an error it calls onHadErrorDownloading, sets failure and returns null.
 */
package com.brirolin.appconfig.bl;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Descargar de un archivo desde un servidor a un directorio del dispositivo movil
 */
public abstract class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

	/**
	 * finished becomes true both after a successful download and after an error; failure tells the
	 * two apart.
	 */
	protected boolean finished;
	protected boolean failure;
	protected long init;
	protected String url;
	protected String path_dir;
	protected String file_name;
	/**
	 * Total byte count used for progress; it keeps the value given to setMax when the server sends
	 * no length.
	 */
	protected int max;
	
	public void setMax(int max){
		this.max = max;
	}
	
	public int getMax(){
		return max;
	}
	
	public boolean isFinished(){
		return finished;
	}
	
	public boolean isFailure(){
		return failure;
	}
	
    @Override
    protected String doInBackground(String... f_url) {
    	
    	InputStream input = null;
    	OutputStream output = null;
    	try {
            int count;
            init = System.currentTimeMillis();
            url = f_url[0];
            URL downloadUrl = new URL(url);
            path_dir = f_url[1];
            file_name = f_url[2];
            Log.d("image", "iniciando descarga " + file_name); 
            URLConnection conection = downloadUrl.openConnection();
            conection.setConnectTimeout(getTimeOut());
            conection.connect();
            
            // getContentLength gives -1 when the length is unknown; then the subclass is not
            // consulted and the file is always downloaded.
            int pesoTotal = conection.getContentLength();
            if(pesoTotal > -1){
            	max = conection.getContentLength();
            }
            
            
            Log.d("image", "pesoTotal de archivo " + file_name + " = " + max);
            
            // Declining here returns before the file is opened, so an existing file is left
            // untouched.
            if(pesoTotal > -1 && !onLenghtFileCorrect(path_dir , file_name , max)){
            	return "";
            }

            // download the file
            input = new BufferedInputStream(downloadUrl.openStream(), 8192);
            File dir = new File(path_dir);
            if(!dir.exists())
            	dir.mkdirs();
            
            String out = path_dir + File.separator + file_name;
            output = new FileOutputStream(out);

            byte data[] = new byte[1024];

            long total = 0;
            
            // Progress is total * 100 / max, e.g. 512 of 2048 bytes gives 25; with max at 0 no
            // progress is published.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if(max > 0)
                	publishProgress((int) (total * 100 / max));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            finished = true;
            return out;

        } catch (Exception e) {
        	failure = true;
        	// Runs on the AsyncTask worker thread, not the UI thread.
        	onHadErrorDownloading("Error : Descargando archivos");
        	finished = true;
        } finally {
        	// On an error the streams are closed here; after a success closing again does nothing.
        	try {
        		if (output != null) output.close();
        		if (input != null) input.close();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }

        return null;
    }
    
    
    protected abstract void onHadErrorDownloading(String msg);
    protected abstract boolean onLenghtFileCorrect(String path_dir, String file_name , int pesoTotal);
    public abstract int getTimeOut();
}
