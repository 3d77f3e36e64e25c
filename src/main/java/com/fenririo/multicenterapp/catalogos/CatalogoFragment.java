/*
 * Keeps a list of catalog flyers read from the local store through FlyerBL and refreshes it from
 * the server through CatalogosRest. lstCatalogo, the adapter and flyerBl are built once in
 * inicializarVariables, and instaciarIGU binds them to the ListView and the swipe layout. A
 * request starts on each resume and on each pull, and isConsuming is true until the request ends.
 * A non-empty reply makes the screen reload from the local store. A tap opens the catalog through
 * PrincipalActivity.
 */
package com.fenririo.multicenterapp.catalogos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.MenuOption;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.rest.CatalogosRest;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogs list (flyers of tipo 3). It shows the stored catalogs right away, then asks the server
 * for updates on every resume and on pull-to-refresh. Tapping a catalog opens its pages in the
 * flyer viewer's detail mode.
 */
public class CatalogoFragment extends BaseFenririoPrincipalFragment implements AdapterView.OnItemClickListener {

    private static final int TIPO_CATALOGO = 3;

    private SwipeRefreshLayout refreshLayout;

    private CatalogoAdapter adapterCatalogo;

    private List<Flyer> lstCatalogo;

    private FlyerBL flyerBl;

    private ListView lvCatalogos;

    /**
     * Set in consumirCatalogos and cleared by onFinish or onFailureNoHayInternet. Only the
     * pull-to-refresh listener reads it.
     */
    public boolean isConsuming = false;

    private ConfigCoreFenriRio configCore;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);

        // Built again on every call. The adapter's getView reads it for the base url of each cover
        // image, so it must be set before any row is drawn.
        configCore = new ConfigCoreFenriRio(getActivity());

        // The fields outlive the fragment's view, so on a later call the same adapter and list are
        // kept and the store is not read again. flyerBl and the adapter are created before
        // cargarListaCatalogos because it uses both.
        if (adapterCatalogo == null) {
            flyerBl = new FlyerBL(getActivity());
            lstCatalogo = new ArrayList<>();
            adapterCatalogo = new CatalogoAdapter(getActivity(), lstCatalogo);
            cargarListaCatalogos();
        }
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View v) {
        super.instaciarIGU(savedInstanceState, v);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.resfresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        lvCatalogos = (ListView) v.findViewById(R.id.lst_novedades);
        lvCatalogos.setAdapter(adapterCatalogo);
        lvCatalogos.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a request is running.
                if (!isConsuming) {
                    consumirCatalogos();
                }
            }
        });
    }

    @Override
    protected String getScreenLabel() {
        return getString(R.string.catalogos);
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
    public void onResume() {
        super.onResume();
        // Also runs on the first show. It calls refreshLayout.setRefreshing, so instaciarIGU must
        // already have bound refreshLayout.
        consumirCatalogos();
    }

    private void cargarListaCatalogos() {
        lstCatalogo.clear();
        // Refilled in place because the adapter holds this same List instance.
        lstCatalogo.addAll(flyerBl.getFlyers(TIPO_CATALOGO));

        if (lstCatalogo.isEmpty()) {
            // Runs on the first load and after any non-empty server reply, so the alert appears
            // whenever the store still has no tipo 3 flyers.
            showAlert(null, "Aviso", getString(R.string.sin_catalogos), "");
        }

        adapterCatalogo.notifyDataSetChanged();
    }

    public void consumirCatalogos() {
        // Both end callbacks clear the flag and stop the spinner, whichever one CatalogosRest
        // calls.
        isConsuming = true;

        // The request sends the last date stored for catalog flyers.
        Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyersCatologos(getContext()));
        String paramJSON = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);
        refreshLayout.setRefreshing(true);
        new CatalogosRest(getActivity(), paramJSON) {
            @Override
            public void onFinish() {
                super.onFinish();
                isConsuming = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailureNoHayInternet() {
                super.onFailureNoHayInternet();
                isConsuming = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccessFlyers(List<Flyer> flyers) {
                // The screen is re-read from FlyerBL; an empty reply leaves the list as it is.
                if (!flyers.isEmpty()) {
                    Log.d("Catalogos", "Actualizando Catalogos....");
                    cargarListaCatalogos();
                }
            }
        }.callPost();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes lstCatalogo directly because the adapter is backed by that same list.
        openCatalogo(lstCatalogo.get(i).getId());
    }

    /**
     * Opens the catalog's pages the way the flyer viewer opens a flyer: PrincipalActivity on
     * section 6 with VisorFlyerFragment in detail mode for that flyer id. Back closes that screen
     * and comes back to this list.
     */
    private void openCatalogo(long id) {
        Intent intent = new Intent(getContext(), PrincipalActivity.class);
        intent.putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.PUBLICIDAD);
        Bundle bundle = new Bundle();
        bundle.putString(VisorFlyerFragment.key_tipo, VisorFlyerFragment.TIPO_DETALLE);
        bundle.putLong(VisorFlyerFragment.key_id_contenido, id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This is an inner class of the fragment. It calls the fragment's getActivity in its
     * constructor, so it can only be built while the fragment is attached.
     */
    public class CatalogoAdapter extends ArrayAdapter<Flyer> {

        /**
         * Replaced by the real display width in the constructor.
         */
        private int width = 1024;

        public CatalogoAdapter(Context context, List<Flyer> catalogos) {
            super(context, R.layout.item_flyer_p, catalogos);

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // Read once, in pixels, for example 1080 on a 1080x1920 portrait screen, and kept for
            // the adapter's whole life.
            width = wm.getDefaultDisplay().getWidth();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout, and only its image is reloaded below.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_flyer_p, parent, false);
            }

            RecyclingImageView imgCatalogo = (RecyclingImageView) convertView.findViewById(R.id.img_prog_flyer);

            Flyer item = getItem(position);
            // When getItem returns null, the row keeps the view it already had, including any
            // image from an earlier position.
            if (item != null) {
                // Cover image scaled by the server to the screen width:
                // base + "/ObtenerImagen/<idPortada>/<width>".
                imgCatalogo.loadImage(configCore.getUrlConsultas() +
                        "/ObtenerImagen/" + item.getIdPortada() + "/" + width);
            }
            return convertView;
        }
    }

    @Override
    protected int viewResource() {
        // This layout must contain R.id.resfresh and R.id.lst_novedades, which instaciarIGU casts
        // to SwipeRefreshLayout and ListView.
        return R.layout.fragment_lista_flyer;
    }
}
