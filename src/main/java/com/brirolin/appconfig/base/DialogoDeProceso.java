/*
 * Progress dialog fragment wrapping a ProgressDialog built from the message, style and max that
 * ShowDialog stores in its arguments. A dismiss requested while the fragment is not resumed, or
 * before the dialog is showing, is recorded in completo and replayed in onResume. Horizontal-style
 * progress survives recreation through onSaveInstanceState and onCreateDialog.
 */
package com.brirolin.appconfig.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogoDeProceso extends DialogFragment{
	
	public static final String key_proceso = "proceso";
	public static final String key_mensaje = "mensaje";
	public static final String key_style = "style";
	public static final String key_max = "max";
	public static final String key_id_envio = "id_envio";
	
	private ProgressDialog progress;

	/**
	 * Pending-dismiss flag: set by dismiss when it cannot close the dialog yet, cleared by
	 * ShowDialog.
	 */
	private boolean completo;
	
	/**
	 * Set true by ShowDialog and false only by a dismiss that actually closes the dialog.
	 */
	private boolean visible;
	
	public ProgressDialog getProgress() {
		return progress;
	}
	
	public void ShowDialog(String message, int style, int max, FragmentManager fm, String tag) {
		// Does nothing while the fragment is resumed, so a second call while the dialog is up is
		// ignored.
		if (!isResumed()) {
			visible = true;
			Bundle args = getArguments();
			// Existing arguments are reused so any other keys in them are kept.
			if (args == null) {
				args = new Bundle();
				setArguments(args);
			}
			args.putString(DialogoDeProceso.key_mensaje, message);
			args.putInt(DialogoDeProceso.key_style, style);
			args.putInt(DialogoDeProceso.key_max, max);
			completo = false;
			show(fm, tag);
		}
	}
	
	public boolean estaVisible(){
		return visible;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(key_proceso, progress.getProgress());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dismiss() {
		if (isResumed()) {
			if (progress != null && progress.isShowing()) {
				visible = false;
				progress.dismiss();
				super.dismiss();
			} else {
				completo = true;
			}
		} else {
			completo = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (completo) {
			// Replays a deferred dismiss; if the dialog is still not showing, dismiss sets
			// completo again and waits for the next resume.
			dismiss();
		}
	}
	
	public void setProgreso(int progreso) {
		if (progress != null) {
			// Ignored until onCreateDialog has created progress.
			progress.setProgress(progreso);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getArguments().getString(key_mensaje));
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		int style = getArguments().getInt(key_style);
		progress.setProgressStyle(style);
		// Max and restored progress apply only to the horizontal style; with max 100 saved at 40,
		// the recreated dialog reopens at 40.
		if(style == ProgressDialog.STYLE_HORIZONTAL){
			progress.setMax(getArguments().getInt(key_max));
			if (savedInstanceState != null) {
				progress.setProgress(savedInstanceState.getInt(key_proceso));
			}
		}
		return progress;
	}
	
	public void setMessage(String envio) {
		// Call only after onCreateDialog has assigned progress.
		progress.setMessage(envio);
	}
}
