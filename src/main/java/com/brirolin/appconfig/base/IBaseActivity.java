/*
 * Contract the host activity gives BaseFragment: startGA and stopGA paired with fragment start and
 * stop, initGA with a label, string lookup, dialog display, three showAlert overloads and
 * ready-made error alerts. It extends IClasesRest, so the same object also receives request
 * callbacks and shows the progress dialog for a ClasesRest.
 */
package com.brirolin.appconfig.base;

import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import com.brirolin.appconfig.rest.ClasesRest;

public interface IBaseActivity extends IClasesRest {
	public void startGA();
	
	public void stopGA();
	
	public void initGA(String label);

	/**
	 * Same signature as the Context method, so an Activity already satisfies it.
	 */
	public String getString(int resId);

	public boolean isNotNullEmpty(CharSequence charSequence);

	public void showDialogFragment(final DialogFragment df, String tag);

    public abstract DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
                                             CharSequence title,
                                             CharSequence mensaje,
                                             Parcelable extra,
                                             CharSequence cbTrue,
                                             CharSequence cbFalse,
                                             String tag);

    /**
     * The shorter overloads drop the Parcelable extra, then the button labels as well.
     */
    public abstract DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
            CharSequence title, CharSequence mensaje, CharSequence cbTrue, CharSequence cbFalse, String tag);

    public abstract DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
            CharSequence title, CharSequence mensaje, String tag);

    void showConsumoError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag);

    void showInternetError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag);

	@Override
	void showDialogoProgreso(ClasesRest clase, CharSequence message);
}
