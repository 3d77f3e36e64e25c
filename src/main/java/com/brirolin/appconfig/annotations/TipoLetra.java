/*
 * Two typeface weights, regular and bold, as enum constants.
 */
package com.brirolin.appconfig.annotations;

public enum TipoLetra {
	REGULAR, BOLD
}
