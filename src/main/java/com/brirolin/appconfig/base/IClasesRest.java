/*
 * Callbacks for a ClasesRest request: failure, finish, a logical error carrying a title and
 * message, and showing a progress dialog with a message.
 */
package com.brirolin.appconfig.base;

import com.brirolin.appconfig.rest.ClasesRest;

public interface IClasesRest {
	public abstract void onFailure(ClasesRest clase, IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar);

	public abstract void onFinish(ClasesRest clase);

	public abstract void onErrorLogico(ClasesRest clase, String title, String mensaje, IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar);

	void showDialogoProgreso(ClasesRest clase, CharSequence message);
}
