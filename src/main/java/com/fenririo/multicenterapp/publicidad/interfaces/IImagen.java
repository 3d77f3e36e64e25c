/*
 * Declares get and set pairs for an image's id, address and height; ImageBaseL accepts only entity
 * types that implement it.
 */
package com.fenririo.multicenterapp.publicidad.interfaces;

/**
 * Interface para una imagen.
 *
 */
public interface IImagen {

    public void setIdImagen(long id);

    public long getIdImagen();

    public void setDireccionImagen(String url);

    public String getDireccionImagen();

    public void setAlto(int alto);

    public int getAlto();
}
