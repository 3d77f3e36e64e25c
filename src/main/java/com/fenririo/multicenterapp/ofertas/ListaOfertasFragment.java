/*
 * Lists the current offers. inicializarVariables loads flyers through FlyerBL into lstNovedad, the
 * same List object that FlyerAdapter displays. onResume, or a pull to refresh, posts the stored
 * last-offers date to OfertasRest. When the server answers with a non-empty list, the rows are
 * reloaded through FlyerBL rather than taken from the response. isConsuming keeps two requests
 * from overlapping. Tapping a row, or passing a flyer id in the arguments, opens
 * DetalleOfertasFragment, inside PrincipalActivity or inside this activity's own container.
 */
package com.fenririo.multicenterapp.ofertas;

import android.content.Context;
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
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.constantes.Constantes;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.rest.OfertasRest;

import java.util.ArrayList;
import java.util.List;

public class ListaOfertasFragment extends BaseFenririoPrincipalFragment implements AdapterView.OnItemClickListener {

    private static final String IMAGE_CACHE_DIR = "thumbs";
    private SwipeRefreshLayout refreshLayout;

    /**
     * OfertasActivity stores 1 under this key when it creates the fragment.
     */
    public static final String key_tipo = "key_tipo";

    private FlyerAdapter adapterNovedad;



    private List<Flyer> lstNovedad;


    private FlyerBL novedadBl;

    private ListView lvListNovedades;



    /**
     * Set to true when a request starts; only the onFinish and onFailureNoHayInternet callbacks
     * set it back to false.
     */
    public boolean isConsuming = false;

    private ConfigCoreFenriRio configCore;

    public Constantes constantes = new Constantes();

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);


        // Only the first call on this instance builds the list, the adapter and the initial rows.
        // A later call keeps the existing data.
        if (adapterNovedad == null) {
            novedadBl = new FlyerBL(getActivity());

            lstNovedad = new ArrayList<>();

            // The adapter constructor calls getActivity for the window service, so the fragment
            // must already be attached here.
            adapterNovedad = new FlyerAdapter(getActivity(), lstNovedad);

            cargarListaFlyer();

        }

        configCore = new ConfigCoreFenriRio(getActivity());


        Bundle extras = getArguments();

        if (extras != null){
            // -1 is the marker for "no id given", so a detail opens at start only when a caller
            // passed an explicit id.
            long idNot = extras.getLong(DetalleOfertasFragment.key_idFlyer,-1);
            if (idNot != -1){
                openDetalleOferta(idNot);
            }
        }

    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View v) {
        super.instaciarIGU(savedInstanceState, v);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.resfresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        lvListNovedades = (ListView) v.findViewById(R.id.lst_novedades);
        // The adapter wraps lstNovedad itself, so changes made in cargarListaFlyer appear once
        // notifyDataSetChanged is called.
        lvListNovedades.setAdapter(adapterNovedad);
        lvListNovedades.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a request is running, and so is a resume.
                if (!isConsuming) {
                    consumirFlyers();
                }
            }
        });

    }


    @Override
    protected String getScreenLabel() {
        return getString(R.string.ofertas);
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
    public void onResume() {
        super.onResume();
        // Each return to this screen starts a fresh request unless one is still running.
        if (!isConsuming)
            consumirFlyers();
    }

    private void cargarListaFlyer() {

        lstNovedad.clear();
        // The list is cleared and refilled in place rather than reassigned, because the adapter
        // holds this exact List object.
        lstNovedad.addAll(novedadBl.getFlyers(2));

        if (lstNovedad.isEmpty()) {
            // The notice appears whenever a load finds nothing, which in practice means the first
            // load, since later loads follow a non-empty server reply.
            showAlert(null, "Aviso", "Aun no hay ofertas vigentes", "");
        }

        adapterNovedad.notifyDataSetChanged();
    }

    public void consumirFlyers() {
        isConsuming = true;



        Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyersOfertas(getContext()));
        String ParamJSON = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);
        // The spinner is started by hand because this method also runs from onResume, not only
        // from a pull.
        refreshLayout.setRefreshing(true);
        new OfertasRest(getActivity(), ParamJSON) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Both end callbacks clear the flag and hide the spinner. If neither one ran,
                // every later refresh and resume would be skipped.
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

                // An empty reply leaves the rows already on screen untouched.
                if (!flyers.isEmpty()) {

                    Log.d("ListaFlyer", "Actualizando Flyers....");
                    cargarListaFlyer();
                }
            }
        }.callPost();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes lstNovedad directly, because the adapter is built over that same
        // list.
        openDetalleOferta(lstNovedad.get(i).getId());
    }


    private void openDetalleOferta( long id){
        DetalleOfertasFragment detalleOfertasFragment = new DetalleOfertasFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(DetalleOfertasFragment.key_idFlyer, id);

        // The detail receives its flyer id only through these arguments; DetalleOfertasFragment
        // reads them back with the same key.
        detalleOfertasFragment.setArguments(bundle);
        // OfertasActivity hosts this list too: there the detail goes on its own container.
        if (getActivity() instanceof PrincipalActivity)
            ((PrincipalActivity)getActivity()).openDetalleFragment(detalleOfertasFragment);
        else
            getFragmentManager().beginTransaction().add(R.id.container_fragment, detalleOfertasFragment)
                    .addToBackStack(detalleOfertasFragment.getClass().getName()).commit();
    }

    public class FlyerAdapter extends ArrayAdapter<Flyer> {


        /**
         * 1024 is only the starting value; the constructor replaces it with the display width.
         */
        private int width = 1024;

        public FlyerAdapter(Context context, List<Flyer> flyers) {
            super(context, R.layout.item_flyer_p, flyers);

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made for every row, whether the view was recycled or not, so the
            // image view is looked up on each call.
            ViewHolder viewHolder = new ViewHolder();

            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_flyer_p, parent, false);


            }


            viewHolder.imgNovedad = (RecyclingImageView) convertView.findViewById(R.id.img_prog_flyer);


            convertView.setTag(viewHolder);


            Flyer item = getItem(position);

            if (item != null) {
                // Uses the same URL shape as the detail screen. For cover id 37 at width 720, that
                // gives ".../ObtenerImagen/37/720".
                String url = configCore.getUrlConsultas() +
                        "/ObtenerImagen/" + item.getIdPortada() + "/" + width;


                viewHolder.imgNovedad.loadImage(url);

            }


            return convertView;
        }

        class ViewHolder {
            RecyclingImageView imgNovedad;

        }
    }

    @Override
    protected int viewResource() {
        // The layout must contain the resfresh and lst_novedades ids used in instaciarIGU.
        return R.layout.fragment_lista_flyer;
    }

}
