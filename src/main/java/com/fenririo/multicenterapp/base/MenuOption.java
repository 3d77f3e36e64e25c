/*
 * Integer menu codes from 0 to 7: the six names of MenuOpcion with the same order and values, plus
 * PUBLICIDAD and SCANNER.
 */
package com.fenririo.multicenterapp.base;

public class MenuOption {
    public static final int     NONE= 0,
                                BUSCAR =1,
                                OFERTAS = 2,
                                CATALOGOS = 3,
                                TIENDAS = 4,
                                SUSCRIPCION = 5,
                                PUBLICIDAD = 6,
                                SCANNER = 7;
}
