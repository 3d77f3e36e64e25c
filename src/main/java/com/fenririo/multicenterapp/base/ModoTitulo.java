/*
 * Six title-bar modes, with NONE as the first constant.
 */
package com.fenririo.multicenterapp.base;

public enum ModoTitulo {

    NONE,
    BACK_LOGO,
    BACK_LOGO_ICON_BARRA,
    BACK_LOGO_ICON_,
    BACK_TITULO_LOGO,
    BACK_TITULO_ICON_BUSCAR
}
