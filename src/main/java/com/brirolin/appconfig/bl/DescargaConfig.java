package com.brirolin.appconfig.bl;

import java.io.File;

/**
 * Descargar de un archivo desde un servidor a un directorio del dispositivo movil
 * y validar si el archivo existente debe ser mantenido 
 * o se deba descargar por existir un archivo mas actualizado. 
 */
public abstract class DescargaConfig extends DownloadFileFromURL{
	
	@Override
	protected boolean onLenghtFileCorrect(String path_dir, String file_name, int pesoTotal) {
		
		File f = new File(path_dir + File.separator + file_name);
        // True means download. That is the case when the file is missing or its size differs from
        // the server's length, and an equal size keeps the existing file.
        if (!f.exists() || f.length() != pesoTotal){
           return true;
        }
    	
		return false;
	}
}
