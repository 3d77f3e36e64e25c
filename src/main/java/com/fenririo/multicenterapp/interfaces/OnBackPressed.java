package com.fenririo.multicenterapp.interfaces;

/**
 * Interfaz para poder manejar el evento de presionar el botón de atrás
 */
public interface   OnBackPressed {

    public abstract boolean onBackPressed();
}
