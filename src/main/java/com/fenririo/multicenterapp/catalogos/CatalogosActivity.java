package com.fenririo.multicenterapp.catalogos;

import android.os.Bundle;
import android.view.View;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;

/**
 * Hosts CatalogoFragment in container_fragment, under the header and above the footer.
 */
public class CatalogosActivity extends BaseFenriRioActivity implements View.OnClickListener {

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        // Added only on first creation; after a restore the fragment manager brings back the
        // existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, new CatalogoFragment())
                    .commit();
        }
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_TITULO_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.CATALOGOS;
    }

    @Override
    protected String getScreenLabel() {
        return getString(R.string.catalogos);
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_catalogos;
    }
}
