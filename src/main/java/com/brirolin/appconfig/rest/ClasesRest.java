/*
 * Base JSON REST handler: a subclass supplies the URL, method path and timeout, and the call
 * methods configure RestClientJar and send a GET or POST with this object as the response handler.
 * Success overloads mark the call as successful. Finish events, failures and logical errors
 * reported by subclasses are forwarded to an optional IClasesRest listener, each failure or
 * logical error with the dialog set for it.
 */
package com.brirolin.appconfig.rest;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.brirolin.appconfig.base.IClasesRest;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ClasesRest extends JsonHttpResponseHandler {
	/**
	 * True once any onSuccess overload runs; subclasses may reset it when the body turns out to be
	 * unusable.
	 */
	protected boolean exitoso;
	/**
	 * Only changed through setFinalizado; onFinish does not set it.
	 */
	private boolean finalizado;
	protected Context context;
	private IClasesRest iClasesRest;
	private IDialogoConfirmarSoloAceptar iDialogoConfirmarErrorLogico;
	private IDialogoConfirmarSoloAceptar iDialogoConfirmarFailure;

	/**
	 * Path passed with getURL on every request; ConfigRest also derives its response key from it.
	 */
	protected abstract String getMetod();

	protected abstract int getTimeOut();

	protected abstract String getURL();

	/**
	 * A context that implements IClasesRest becomes the listener; setiClasesRest can replace or
	 * clear it afterwards.
	 */
	public ClasesRest(Context context) {
		super();
		this.context = context;
		if (context instanceof IClasesRest)
			iClasesRest = (IClasesRest) context;
	}

	public void setiClasesRest(IClasesRest iClasesRest) {
		this.iClasesRest = iClasesRest;
	}

	public void setiDialogoConfirmarErrorLogico(IDialogoConfirmarSoloAceptar iDialogoConfirmarErrorLogico) {
		this.iDialogoConfirmarErrorLogico = iDialogoConfirmarErrorLogico;
	}

	public void setiDialogoConfirmarFailure(IDialogoConfirmarSoloAceptar iDialogoConfirmarFailure) {
		this.iDialogoConfirmarFailure = iDialogoConfirmarFailure;
	}

	public boolean isExitoso() {
		return exitoso;
	}

	public void setExitoso(boolean exitoso) {
		this.exitoso = exitoso;
	}

	public boolean isFinalizado() {
		return finalizado;
	}

	public void setFinalizado(boolean finalizado) {
		this.finalizado = finalizado;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		exitoso = true;
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		exitoso = true;
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		exitoso = true;
		super.onSuccess(statusCode, headers, responseString);
	}

	@Override
	public void onFinish() {
		// Base handling runs before the listener is told the call ended.
		super.onFinish();
		if (iClasesRest != null)
			iClasesRest.onFinish(this);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Every failure overload reports to the listener with the failure dialog, whatever type
		// the error body has.
		if (iClasesRest != null)
			iClasesRest.onFailure(this, iDialogoConfirmarFailure);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		if (iClasesRest != null)
			iClasesRest.onFailure(this, iDialogoConfirmarFailure);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		if (iClasesRest != null)
			iClasesRest.onFailure(this, iDialogoConfirmarFailure);
	}

	/**
	 * For responses that arrive but can't be used; the listener gets the logical-error dialog, not
	 * the failure one.
	 */
	protected void onErrorLogico(String titulo, String mensaje) {
		if (iClasesRest != null)
			iClasesRest.onErrorLogico(this, titulo, mensaje, iDialogoConfirmarErrorLogico);
	}

	/**
	 * paramsJSON must not be null. If the body can't be encoded, the error is only printed: no
	 * request goes out and no callback fires.
	 */
	protected void callToPostWithParameterMetods(JSONObject paramsJSON) {
		StringEntity se;
		try {
			se = new StringEntity(paramsJSON.toString());
			RestClientJar.allowCircularRedirects();
			RestClientJar.setTimeOut(getTimeOut());
			// The POST is sent only when the handler is not in synchronous mode.
			if (!getUseSynchronousMode()) {
				RestClientJar.post(context, getURL(), getMetod(), null, se, "application/json", this);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog is requested after the request is issued, and only when a listener is
	 * set.
	 */
	protected void callToPostWithParameterMetodsAndSpinner(JSONObject paramsJSON, CharSequence message) {
		callToPostWithParameterMetods(paramsJSON);
		if (iClasesRest != null)
			iClasesRest.showDialogoProgreso(this, message);
	}

	public void callGet() {
		RestClientJar.allowCircularRedirects();
		RestClientJar.setTimeOut(getTimeOut());
		RestClientJar.get(getURL(), getMetod(), this);
	}

	public void callGetConSpinner(CharSequence message) {
		callGet();
		if (iClasesRest != null)
			iClasesRest.showDialogoProgreso(this, message);
	}

	protected void callToPostWithutParameterMetods() {
		RestClientJar.allowCircularRedirects();
		RestClientJar.setTimeOut(getTimeOut());
		// Like the parameter variant but with no body and no synchronous-mode check.
		RestClientJar.post(context, getURL(), getMetod(), null, null, "application/json", this);
	}

	protected void callToPostWithutParameterMetodsAndSpinner(CharSequence message) {
		callToPostWithutParameterMetods();
		if (iClasesRest != null)
			iClasesRest.showDialogoProgreso(this, message);
	}
}
