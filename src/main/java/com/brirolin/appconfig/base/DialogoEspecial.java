/*
 * Non-cancelable spinner dialog fragment using a TransparentProgressDialog with the spinner
 * drawable. It keeps the deferred-dismiss rule: a dismiss while not resumed or not showing sets
 * completo, and onResume retries it.
 */
package com.brirolin.appconfig.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.brirolin.appconfig.R;

public class DialogoEspecial extends DialogFragment {

	private TransparentProgressDialog progress;

	private boolean completo;

	private boolean visible;

	public TransparentProgressDialog getProgress() {
		return progress;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (completo) {
			dismiss();
		}
	}

	public void ShowDialog(FragmentManager fm, String tag) {
		if (!isResumed()) {
			visible = true;
			completo = false;
			show(fm, tag);
		}
	}

	public boolean estaVisible() {
		return visible;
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

	/**
	 * Lets callers set or clear the pending dismiss directly; true makes the next onResume dismiss
	 * the dialog.
	 */
	public void setCompleto(boolean completo) {
		this.completo = completo;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		progress = new TransparentProgressDialog(getActivity(), R.drawable.spinner);
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		// Both the dialog and the fragment are non-cancelable, so back presses and outside touches
		// do not close it and only dismiss does.
		this.setCancelable(false);
		return progress;
	}
}
