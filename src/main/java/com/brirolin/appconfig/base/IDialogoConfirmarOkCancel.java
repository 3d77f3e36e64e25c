package com.brirolin.appconfig.base;

public interface IDialogoConfirmarOkCancel extends IDialogoConfirmarSoloAceptar {
	/**
	 * Called when the dialog is closed with its cancel button.
	 */
	public void cancelar();
}
