/*
 * Declares how an image is looked up by content id and width, and how stored images are inserted
 * or replaced.
 */
package com.fenririo.multicenterapp.interfaces;

public interface IImageBL<T extends IImagen> {

    T obtenerImagen(Long idContenido, int ancho);
    void insertReplaceImagen(T imagen);

}
