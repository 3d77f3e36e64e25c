/*
 * Splash screen with no title bar, menu option or screen label that waits one second and then
 * opens MenuActivity.
 */
package com.fenririo.multicenterapp.principal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;

public class InicioActivity extends BaseFenriRioActivity {

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        // The Handler is created on the UI thread, so the posted Runnable also runs there, 1000 ms
        // after the layout is set up.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(InicioActivity.this, MenuActivity.class));
                // Finishing removes the splash from the back stack, so Back pressed in
                // MenuActivity does not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_inicio;
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.NONE;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.NONE;
    }

    @Override
    protected String getScreenLabel() {
        return "";
    }
}
