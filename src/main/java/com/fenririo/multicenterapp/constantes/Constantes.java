package com.fenririo.multicenterapp.constantes;

/**
 * Constantes de la aplicacion.
 */
public class Constantes {
}
