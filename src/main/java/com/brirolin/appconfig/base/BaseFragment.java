/*
 * Base for fragments that hand analytics hooks, alerts and progress dialogs to their host activity
 * through a listener typed as IBaseActivity. The listener is set in onAttach, and each delegated
 * call is skipped while it is null. Setup runs in onActivityCreated in a fixed order: subclass
 * variables, the Utils binding call, subclass UI construction, then initGA. Each onResume removes
 * non-dialog fragments that are no longer resumed, and subclasses supply the layout, analytics
 * label and typeface methods.
 */
package com.brirolin.appconfig.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolin.appconfig.R;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.rest.ClasesRest;

import java.util.List;

public abstract class BaseFragment<T extends IBaseActivity> extends Fragment implements Utils.FontProvoder{

    /**
     * Stays null when the activity does not implement IBaseActivity.
     */
    protected T listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof IBaseActivity){
            // The cast is unchecked: under erasure it only checks IBaseActivity, so a host of the
            // wrong T fails later, where a subclass uses listener as its concrete type.
            this.listener = (T) activity;
        }
    }

    protected abstract int viewResource();

    public boolean isNotNullEmpty(CharSequence charSequence){
        // Whitespace-only text counts as empty; for example "  " gives false here and true in
        // isNullOrEmpty.
        return charSequence!=null && !charSequence.toString().trim().equals("");
    }

    public boolean isNullOrEmpty(CharSequence charSequence){
        return charSequence==null || charSequence.toString().trim().equals("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout params, and the fragment
        // manager attaches the view.
        View view = inflater.inflate(viewResource(), container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(listener!=null) listener.startGA();
    };

    @Override
    public void onStop() {
        super.onStop();
        if(listener!=null) listener.stopGA();
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Variables are set before the binding and instaciarIGU so both can use them; getView is
        // non-null here because onCreateView has returned the inflated view.
        inicializarVariables(savedInstanceState);
        Utils.asignarXMLResourceToHolderView(getActivity(), this, this, getView());
        instaciarIGU(savedInstanceState, getView());
        // initGA runs only for a non-null, non-empty label, so returning null or "" turns
        // analytics setup off for this fragment.
        if (listener != null && getAnaliticsLabel()!=null && !getAnaliticsLabel().isEmpty()) {
            listener.initGA(getAnaliticsLabel());
        }
    }

    

    protected abstract String getAnaliticsLabel();

    @Override
    public void onResume() {
        super.onResume();
        removeFragmentsAdded();
    }

    @Override
    public abstract void setBoldTypeFace(TextView... textViews);

    @Override
    public abstract void setRegularTypeFace(TextView... textViews);

    protected abstract void inicializarVariables(Bundle savedInstanceState);

    protected abstract void instaciarIGU(Bundle savedInstanceState, View view);

    public boolean isInBackStackFR() {
        // Linear scan of back-stack entry names; it matches when an entry was added under this
        // fragment's tag, skips entries with null names, and a null tag never matches.
        for (int i=0; i<getFragmentManager().getBackStackEntryCount(); i++) {
            String name = getFragmentManager().getBackStackEntryAt(i).getName();
            if (name != null && name.equals(getTag())) {
                return true;
            }
        }
        return false;
    }

    public void setBoldTypeFace(int...viewID) {
        for (int v : viewID) {
            // The view must already exist; ids that are not found or are not TextViews are skipped
            // without error.
            final View vi = getView().findViewById(v);
            if(vi!=null){
                if(vi instanceof TextView){
                    setBoldTypeFace((TextView)vi);
                }
            }
        }
    }

    public void setRegularTypeFace(int...viewID) {
        for (int v : viewID) {
            final View vi = getView().findViewById(v);
            if(vi!=null){
                if(vi instanceof TextView){
                    setRegularTypeFace((TextView)vi);
                }
            }
        }
    }

    public void removeFragmentsAdded(){
        List<Fragment> fs = getFragmentManager().getFragments();
        if(fs!=null){
            for (Fragment f : fs) {
                // Dialog fragments are never removed. Any other fragment is removed only when it
                // is not resumed and is either not a BaseFragment or a BaseFragment whose tag
                // names a back-stack entry; each removal commits its own transaction.
                if (f != null && !(f instanceof DialogFragment)) {
                    if (!f.isResumed() && (!(f instanceof BaseFragment) || ((BaseFragment)f).isInBackStackFR()))
                        getFragmentManager().beginTransaction().remove(f).commit();
                }
            }
        }
    }
    public DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
                                    CharSequence title, CharSequence mensaje, String tag){
        // Short form with no extra and the default button labels ACEPTAR and CANCELAR.
        return showAlert(iDialogoConfirmarSoloAceptar, title, mensaje, null, "ACEPTAR", "CANCELAR", tag);
    }

    public void showConsumoError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag){
        showAlert(iDialogoConfirmarSoloAceptar,
                "Aviso",
                getString(R.string.consumo_error_info), null, "ACEPTAR", "CANCELAR", tag);
    }

    public void showInternetError(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar, String tag){
        showAlert(iDialogoConfirmarSoloAceptar,
                "Aviso",
                getString(R.string.internet_error_info), null, "ACEPTAR", "CANCELAR", tag);
    }

    public DialogFragment showAlert(IDialogoConfirmarSoloAceptar iDialogoConfirmarSoloAceptar,
                                    CharSequence title,
                                    CharSequence mensaje,
                                    Parcelable extra,
                                    CharSequence cbTrue,
                                    CharSequence cbFalse,
                                    String tag){
        // Returns null when there is no listener or the fragment is not resumed, so callers must
        // handle a null dialog.
        if(listener!=null && isResumed()) {
            return listener.showAlert(iDialogoConfirmarSoloAceptar, title, mensaje, extra, cbTrue, cbFalse, tag);
        }
        return null;
    }

    public void showDialogoProgreso(ClasesRest rest, CharSequence message) {
        if (listener!=null) listener.showDialogoProgreso(rest, message);
    }

    public void showDialogFragment(final DialogFragment df, String tag) {
        if (listener != null) listener.showDialogFragment(df, tag);
    }
}
