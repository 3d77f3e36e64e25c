/*
 * Six menu choices, with NONE as the first constant.
 */
package com.fenririo.multicenterapp.base;

public enum  MenuOpcion {
    NONE,
    BUSCAR,
    OFERTAS,
    CATALOGOS,
    TIENDAS,
    SUSCRIPCION
}
