package com.fenririo.multicenterapp.publicidad.entidades;

import com.fenririo.multicenterapp.publicidad.interfaces.IImagen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pagina de un flyer. La imagen se pide al servicio por su id (/ObtenerImagen/id/ancho); la
 * posicion 1 es la portada del flyer.
 */
public class Imagen implements IImagen {

    private Long id;
    private Long idFlyer;
    private Integer posicion;
    private String direccionImagen;
    private int alto;

    public Imagen(Long id, Long idFlyer, Integer posicion, String direccionImagen, int alto) {
        this.id = id;
        this.idFlyer = idFlyer;
        this.posicion = posicion;
        this.direccionImagen = direccionImagen;
        this.alto = alto;
    }

    /**
     * Builds the image from one element of a flyer's "Imagenes" array. idFlyer and the flyer are
     * set afterwards by the caller.
     */
    public Imagen(JSONObject imagen) throws JSONException {
        this.id = imagen.getLong("Id");
        this.posicion = imagen.getInt("Posicion");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdFlyer() {
        return idFlyer;
    }

    public void setIdFlyer(Long idFlyer) {
        this.idFlyer = idFlyer;
    }

    public Integer getPosicion() {
        return posicion;
    }

    public void setPosicion(Integer posicion) {
        this.posicion = posicion;
    }

    @Override
    public void setIdImagen(long id) {
        this.id = id;
    }

    @Override
    public long getIdImagen() {
        return id;
    }

    @Override
    public void setDireccionImagen(String url) {
        this.direccionImagen = url;
    }

    @Override
    public String getDireccionImagen() {
        return direccionImagen;
    }

    @Override
    public void setAlto(int alto) {
        this.alto = alto;
    }

    @Override
    public int getAlto() {
        return alto;
    }

    /**
     * Ties the image to its flyer by the flyer's id.
     */
    public void setFlyer(Flyer flyer) {
        idFlyer = flyer == null ? null : flyer.getId();
    }

    /**
     * Two images are the same when their ids are equal, so a stored image is found in a fresh
     * list from the service (ImagenBL.eliminar).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Imagen other = (Imagen) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

}
