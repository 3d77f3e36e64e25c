/*
 * Describes an image record with an id, Base64 data, a width and a modification date, each with a
 * getter and a setter.
 */
package com.fenririo.multicenterapp.interfaces;

import java.util.Date;

public interface IImagen {

    Long getImagenId();

    void setImagenId(Long id);

    String getBase64();

    void setBase64(String base64);

    int getAncho();

    void setAncho(int ancho);

    void setFechaModificacion(Date fecha);

    Date getFechaModificacion();
}
