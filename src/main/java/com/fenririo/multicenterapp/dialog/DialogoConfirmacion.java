/*
 * Builds a non-cancellable, frameless confirmation dialog whose texts and payload come from its
 * arguments, while the listener is only a field set by showAlert. showAlert builds and configures
 * the dialog but does not show it; the caller has to. Either button dismisses the dialog and then
 * reports to the listener: accept passes the stored Parcelable, and cancel reaches only an
 * OK/Cancel listener.
 */
package com.fenririo.multicenterapp.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.brirolin.appconfig.base.IDialogoConfirmarOkCancel;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

/**
 * Confirmation dialog with a title, a message, an empty frame for extra content
 * (contenedor_dialogo_confirmaar, used by DialogFecha) and two buttons. The texts travel in the
 * arguments under "mensaje", "title", "boton_ok" and "boton_cancel"; "object" is handed back to the
 * listener on accept. An empty cancel text hides the cancel button.
 */
public class DialogoConfirmacion extends DialogFragment implements IDialogoConfirmarSoloAceptar, View.OnClickListener {

    protected IDialogoConfirmarSoloAceptar listener;

    /**
     * Read back from the arguments in onCreateView, so it stays null until the view has been
     * created.
     */
    protected Parcelable object;

    public static DialogoConfirmacion showAlert(IDialogoConfirmarSoloAceptar listener, CharSequence title, CharSequence msg,
                                                Parcelable object, CharSequence txtOk, CharSequence txtCancel) {
        DialogoConfirmacion dialogo = new DialogoConfirmacion();
        Bundle args = new Bundle();
        args.putCharSequence("mensaje", msg);
        args.putCharSequence("title", title);
        args.putCharSequence("boton_ok", txtOk);
        args.putCharSequence("boton_cancel", txtCancel);
        args.putParcelable("object", object);
        // Back presses and outside taps don't close it, so the dialog closes only through the
        // dismiss calls in onClick.
        dialogo.setCancelable(false);
        dialogo.setArguments(args);
        dialogo.setListener(listener);
        // STYLE_NO_FRAME drops the platform frame, so the inflated layout draws the whole dialog
        // with the given theme.
        dialogo.setStyle(STYLE_NO_FRAME, R.style.TransparentProgressDialog);
        return dialogo;
    }

    /**
     * Setting it again replaces the receiver of both callbacks.
     */
    public void setListener(IDialogoConfirmarSoloAceptar listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogo_confirmacion, container, false);

        TextView lblTitulo = (TextView) view.findViewById(R.id.lbl_dialogo_titulo);
        TextView lblMensaje = (TextView) view.findViewById(R.id.lbl_dialogo_mensaje);
        Button btnAceptar = (Button) view.findViewById(R.id.btn_dialogo_aceptar);
        Button btnCancelar = (Button) view.findViewById(R.id.btn_dialogo_cancelar);

        Bundle args = getArguments();
        // Assumes the arguments set by showAlert; a dialog created without arguments fails here.
        object = args.getParcelable("object");
        lblTitulo.setText(args.getCharSequence("title"));
        lblMensaje.setText(args.getCharSequence("mensaje"));
        btnAceptar.setText(args.getCharSequence("boton_ok"));

        CharSequence txtCancelar = args.getCharSequence("boton_cancel");
        // isEmpty is true for null as well as "", so a missing cancel text also hides the button.
        if (TextUtils.isEmpty(txtCancelar)) {
            btnCancelar.setVisibility(View.GONE);
        } else {
            btnCancelar.setText(txtCancelar);
            btnCancelar.setVisibility(View.VISIBLE);
        }

        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        LetraUtils.setBoldTypeFace(lblTitulo, btnAceptar, btnCancelar);
        LetraUtils.setRegularTypeFace(lblMensaje);
        return view;
    }

    /**
     * Hands the object to the listener; a dialog shown without a listener only closes.
     */
    @Override
    public void aceptar(Parcelable object) {
        if (listener != null) {
            listener.aceptar(object);
        }
    }

    /**
     * Only an IDialogoConfirmarOkCancel listener hears about the cancel button.
     */
    public void cancelar() {
        if (listener instanceof IDialogoConfirmarOkCancel) {
            ((IDialogoConfirmarOkCancel) listener).cancelar();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; both buttons share this listener.
        switch (v.getId()) {
            case R.id.btn_dialogo_aceptar:
                // Dismiss comes before the callback in both branches, so the listener runs with
                // the dialog already closing.
                dismiss();
                aceptar(object);
                break;
            case R.id.btn_dialogo_cancelar:
                dismiss();
                cancelar();
                break;
        }
    }
}
