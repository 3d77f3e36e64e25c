/*
 * Plain link row between a service point and a Horario, carrying only the two ids;
 * PuntoAtencion.estaAbierto reads idhorario to load each schedule through the HorarioDao.
 */
package com.fenririo.multicenterapp.tiendas.entidades;

public class PuntoAtencionHorario {
    private long idpuntoAtencionHorario;
    /**
     * Key of the Horario row; a primitive, so it is 0 until set.
     */
    private long idhorario;

    public PuntoAtencionHorario() {
    }

    public PuntoAtencionHorario(long idpuntoAtencionHorario, long idhorario) {
        this.idpuntoAtencionHorario = idpuntoAtencionHorario;
        this.idhorario = idhorario;
    }

    public long getIdpuntoAtencionHorario() {
        return idpuntoAtencionHorario;
    }

    public void setIdpuntoAtencionHorario(long idpuntoAtencionHorario) {
        this.idpuntoAtencionHorario = idpuntoAtencionHorario;
    }

    public long getIdhorario() {
        return idhorario;
    }

    public void setIdhorario(long idhorario) {
        this.idhorario = idhorario;
    }
}
