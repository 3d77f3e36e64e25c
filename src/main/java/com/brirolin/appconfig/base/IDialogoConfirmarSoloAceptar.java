/*
 * Single callback taking a Parcelable, the type of showAlert's extra argument.
 */
package com.brirolin.appconfig.base;

import android.os.Parcelable;

public interface IDialogoConfirmarSoloAceptar{
	public void aceptar(Parcelable extra);
}
