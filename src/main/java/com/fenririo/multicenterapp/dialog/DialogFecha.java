/*
 * Shows a non-cancelable confirmation dialog whose body hosts a FragmentFecha child, so the value
 * handed back on accept is the child's date rather than an argument. showAlert packs the message,
 * title and button labels into the arguments, onCreateView creates a fresh child,
 * onActivityCreated attaches it or swaps in the restored one, and aceptar forwards the child's
 * date to the superclass.
 */
package com.fenririo.multicenterapp.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.suscripcion.FragmentFecha;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

public class DialogFecha extends DialogoConfirmacion{

    private FragmentFecha fragmentFecha;

    public static DialogFecha showAlert(IDialogoConfirmarSoloAceptar listener, String title, String msg) {
        DialogFecha dialogFecha = new DialogFecha();
        Bundle args = new Bundle();
        args.putString("mensaje", msg);
        args.putString("title", title);
        args.putString("boton_ok", "Aceptar");
        args.putString("boton_cancel", "Cancelar");
        // The "object" entry is null because the accepted value is taken from the child fragment
        // instead.
        args.putParcelable("object", null);
        dialogFecha.setCancelable(false);
        dialogFecha.setArguments(args);
        dialogFecha.setListener(listener);
        dialogFecha.setStyle(STYLE_NO_FRAME, R.style.TransparentProgressDialog);
        return dialogFecha;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new child is made on every view creation; after recreation onActivityCreated replaces
        // this one with the child the manager restored.
        fragmentFecha = new FragmentFecha();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void aceptar(Parcelable object) {
        // The incoming object is ignored. fragmentFecha is only set once onCreateView has run, so
        // accept must come after the view exists.
        super.aceptar(fragmentFecha.date);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The container view exists only once the view from super.onCreateView is in place, so the
        // child is added here rather than in onCreateView. A recreated dialog keeps its restored
        // child instead.
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction().add(R.id.contenedor_dialogo_confirmaar,fragmentFecha).commit();
        else
            fragmentFecha = (FragmentFecha) getChildFragmentManager().findFragmentById(R.id.contenedor_dialogo_confirmaar);
    }
}
