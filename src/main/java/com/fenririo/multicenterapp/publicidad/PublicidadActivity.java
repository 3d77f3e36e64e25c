/*
 * Hosts a single flyer's detail view. On first creation with a long id_contenido extra, it loads
 * that flyer through FlyerBL. It then shows the flyer in VisorFlyerFragment in TIPO_DETALLE mode,
 * with a back-and-logo title bar and no menu.
 */
package com.fenririo.multicenterapp.publicidad;

import android.os.Bundle;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioActivity;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.brirolin.appconfig.Utils;

public class PublicidadActivity extends BaseFenriRioActivity {
    @Override
    protected int getResLayout() {
        return R.layout.activity_promociones;
    }

    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        super.instaciarAsignarIGU(savedInstanceState);
    }

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // is already there.
        if (savedInstanceState == null) {
            long id=getIntent().getLongExtra(VisorFlyerFragment.key_id_contenido,-1);
            // -1 is the default when the extra is absent, and then nothing is shown.
            if (id != -1){
                // The loaded flyer goes straight into rellenarBundle, which reads its fields.
                Flyer flyer=new FlyerBL(this).obtener(id);
                cargarFragmentVisor(flyer);
            }
        }
    }

    @Override
    protected String getScreenLabel() {
        return "";
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.NONE;
    }

    private void cargarFragmentVisor(Flyer flyer) {
        VisorFlyerFragment fragment = new VisorFlyerFragment();
        Bundle bundle = new Bundle();
        rellenarBundle(bundle, flyer);
        fragment.setArguments(bundle);
        // Not added to the back stack, so the visor is the activity's base content.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.not_move_out, R.anim.not_move_out,
                        R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.container_fragment, fragment)
                .commit();

        // Removes the id so later reads of this intent do not find it again.
        getIntent().removeExtra(VisorFlyerFragment.key_id_contenido);
    }

    private void rellenarBundle(Bundle bundle, Flyer flyer) {
        // TIPO_DETALLE makes the visor show its header and the flyer's own images instead of every
        // cover.
        bundle.putString(VisorFlyerFragment.key_tipo, VisorFlyerFragment.TIPO_DETALLE);
        bundle.putLong(VisorFlyerFragment.key_id_contenido, flyer.getId());
        bundle.putString(VisorFlyerFragment.key_Titulo, flyer.getTitulo());
        bundle.putString(VisorFlyerFragment.key_fechaInicio, Utils.getDate(flyer.getFechaInicio()));
        bundle.putString(VisorFlyerFragment.key_fechaFin, Utils.getDate(flyer.getFechaExpiracion()));
        bundle.putString(VisorFlyerFragment.key_url_face, flyer.getLinkFacebook());
        bundle.putString(VisorFlyerFragment.key_url_youtube, flyer.getLinkYoutube());
        bundle.putString(VisorFlyerFragment.key_url_web, flyer.getLinkWeb());
    }
}
