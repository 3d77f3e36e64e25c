package com.brirolin.appconfig.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.brirolin.appconfig.GlobalApp;
import com.brirolin.appconfig.R;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.rest.ClasesRest;
import com.brirolin.appconfig.rest.RestClientJar;

/**
 * Base activity: builds its screen in a fixed order, binds the @XMLReference fields, and serves
 * the alerts, the progress dialog and the analytics its fragments and REST classes ask for.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseActivity, Utils.FontProvoder {

	private static final String TAG_DIALOGO_PROGRESO = "dialogoProgreso";
	private static final String TAG_DIALOGO_FAILURE = "dialogFailure";
	private static final String TAG_DIALOGO_ERROR_LOGICO = "dialogErrorLogico";

	/**
	 * True between onResume and onPause. Alerts are shown only while it is true.
	 */
	protected boolean isResumed;

	private DialogoEspecial dialogoProgreso;

	protected abstract int getResLayout();

	protected abstract void inicializarVariables(Bundle savedInstanceState);

	protected abstract void instaciarAsignarIGU(Bundle savedInstanceState);

	/**
	 * Screen name sent to analytics; an empty label sends nothing.
	 */
	protected abstract String getScreenLabel();

	/**
	 * Builds the dialog that the showAlert overloads show.
	 */
	protected abstract DialogFragment createCustomDialogFragment(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
			CharSequence title, CharSequence mensaje, Parcelable extra, CharSequence cbTrue, CharSequence cbFalse,
			String tag);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResLayout());
		// Same order as BaseFragment.onActivityCreated: variables, XML binding, then the UI
		// setup that uses the bound views.
		inicializarVariables(savedInstanceState);
		Utils.asignarXMLResourceToHolderView(this, this, this, getWindow().getDecorView());
		instaciarAsignarIGU(savedInstanceState);
		if (isNotNullEmpty(getScreenLabel())) {
			initGA(getScreenLabel());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		startGA();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopGA();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	public boolean isNotNullEmpty(CharSequence charSequence) {
		// Whitespace-only text counts as empty.
		return charSequence != null && !charSequence.toString().trim().equals("");
	}

	public void setBoldTypeFace(int... viewID) {
		for (int v : viewID) {
			View vi = findViewById(v);
			if (vi instanceof TextView) {
				setBoldTypeFace((TextView) vi);
			}
		}
	}

	public void setRegularTypeFace(int... viewID) {
		for (int v : viewID) {
			View vi = findViewById(v);
			if (vi instanceof TextView) {
				setRegularTypeFace((TextView) vi);
			}
		}
	}

	// Analytics through GlobalApp's tracker

	@Override
	public void initGA(String label) {
		Tracker tracker = GlobalApp.getGaTracker();
		if (tracker != null) {
			tracker.set(Fields.SCREEN_NAME, label);
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	public void startGA() {
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void stopGA() {
		EasyTracker.getInstance(this).activityStop(this);
	}

	// Dialogs

	@Override
	public void showDialogFragment(final DialogFragment df, String tag) {
		df.show(getSupportFragmentManager(), tag);
	}

	@Override
	public DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, CharSequence title,
			CharSequence mensaje, Parcelable extra, CharSequence cbTrue, CharSequence cbFalse, String tag) {
		// Like BaseFragment: nothing is shown and null is returned while the activity is not
		// resumed, since a dialog cannot be committed after the state is saved.
		if (!isResumed) {
			return null;
		}
		DialogFragment df = createCustomDialogFragment(iDialogoConfirmarSoloAceptar, title, mensaje, extra, cbTrue,
				cbFalse, tag);
		showDialogFragment(df, tag);
		return df;
	}

	@Override
	public DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, CharSequence title,
			CharSequence mensaje, CharSequence cbTrue, CharSequence cbFalse, String tag) {
		return showAlert(iDialogoConfirmarSoloAceptar, title, mensaje, null, cbTrue, cbFalse, tag);
	}

	@Override
	public DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, CharSequence title,
			CharSequence mensaje, String tag) {
		// No extra, with ACEPTAR and CANCELAR as button labels, as in BaseFragment.
		return showAlert(iDialogoConfirmarSoloAceptar, title, mensaje, null, "ACEPTAR", "CANCELAR", tag);
	}

	@Override
	public void showConsumoError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag) {
		showAlert(iDialogoConfirmarSoloAceptar, "Aviso", getString(R.string.consumo_error_info), null, "ACEPTAR",
				"CANCELAR", tag);
	}

	@Override
	public void showInternetError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag) {
		showAlert(iDialogoConfirmarSoloAceptar, "Aviso", getString(R.string.internet_error_info), null, "ACEPTAR",
				"CANCELAR", tag);
	}

	// IClasesRest

	/**
	 * Shows the spinner dialog until onFinish. A request started while it is still showing
	 * shares it.
	 */
	@Override
	public void showDialogoProgreso(ClasesRest clase, CharSequence message) {
		if (dialogoProgreso == null || !dialogoProgreso.estaVisible()) {
			dialogoProgreso = new DialogoEspecial();
			dialogoProgreso.ShowDialog(getSupportFragmentManager(), TAG_DIALOGO_PROGRESO);
		}
	}

	@Override
	public void onFinish(ClasesRest clase) {
		// DialogoEspecial defers the dismiss until it is resumed when it is not showing yet.
		if (dialogoProgreso != null) {
			dialogoProgreso.dismiss();
		}
	}

	/**
	 * A request that could not complete: the no-connection alert when no network is connected,
	 * otherwise the service error alert.
	 */
	@Override
	public void onFailure(ClasesRest clase, IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar) {
		if (!RestClientJar.getInternetState(this)) {
			showInternetError(iDialogoConfirmarSoloAceptar, TAG_DIALOGO_FAILURE);
		} else {
			showConsumoError(iDialogoConfirmarSoloAceptar, TAG_DIALOGO_FAILURE);
		}
	}

	@Override
	public void onErrorLogico(ClasesRest clase, String title, String mensaje,
			IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar) {
		showAlert(iDialogoConfirmarSoloAceptar, title, mensaje, TAG_DIALOGO_ERROR_LOGICO);
	}
}
