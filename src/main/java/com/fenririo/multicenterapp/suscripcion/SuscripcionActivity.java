/*
 * Hosts the subscription screen. It gives BaseFenriRioActivity its layout, a back-title-logo
 * header, the SUSCRIPCION menu option and the subscription label, and adds no setup of its own.
 */
package com.fenririo.multicenterapp.suscripcion;

import android.os.Bundle;
import android.view.View;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;

public class SuscripcionActivity extends BaseFenriRioActivity implements View.OnClickListener {

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
    }



    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        // Delegates entirely to the base class; no subscription-specific widgets are set up here.
        super.instaciarAsignarIGU(savedInstanceState);
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_TITULO_LOGO;
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_suscripcion;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.SUSCRIPCION;
    }

    @Override
    protected String getScreenLabel() {
        return getString(R.string.suscripcion);
    }
}
