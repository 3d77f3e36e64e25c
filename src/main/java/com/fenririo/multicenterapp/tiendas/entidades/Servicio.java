/*
 * Holds a service's nullable Long id and its name, both set through the constructor and changeable
 * through setters, with no checks on either value.
 */
package com.fenririo.multicenterapp.tiendas.entidades;

/**
 * Service offered at points of attention, reached through ServicioPuntoAtencion.getServicio.
 */
public class Servicio {

    private Long id;
    private String nombre;

    public Servicio(Long id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

}
