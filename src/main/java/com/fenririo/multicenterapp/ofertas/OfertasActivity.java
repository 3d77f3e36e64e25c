/*
 * Hosts the offers list. On first creation it places a ListaOfertasFragment, with key_tipo set to
 * 1, into container_fragment of activity_ofertas. Its title mode, menu option and screen label
 * match those of the list fragment.
 */
package com.fenririo.multicenterapp.ofertas;

import android.os.Bundle;
import android.view.View;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;

public class OfertasActivity extends BaseFenriRioActivity implements View.OnClickListener{

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        ListaOfertasFragment listaOfertasFragment = new ListaOfertasFragment();

        // After a recreation the fragment manager restores the list that was added before, so
        // adding again would stack a second copy. In that case the instance created above is
        // simply dropped.
        if (savedInstanceState == null){
            Bundle bundle = new Bundle();
            bundle.putInt(ListaOfertasFragment.key_tipo,1);
            listaOfertasFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment,listaOfertasFragment)
                    .commit();
        }
    }

    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        super.instaciarAsignarIGU(savedInstanceState);


    }


    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_TITULO_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.OFERTAS;
    }

    @Override
    protected String getScreenLabel() {
        return getString(R.string.ofertas);
    }

    @Override
    protected int getResLayout() {
        // This layout must provide container_fragment: the list goes there, and so does any detail
        // opened while the host is not PrincipalActivity.
        return R.layout.activity_ofertas;
    }


}
