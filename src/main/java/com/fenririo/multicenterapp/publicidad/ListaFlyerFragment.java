/*
 * Lists the flyers of one type, given by the int argument key_tipo, read from local storage
 * through FlyerBL. When there are none of that type, it falls back to the last flyer of that type.
 * On every resume, and on pull-to-refresh, it asks the server for newer flyers through
 * PublicidadRest. When the server reports new flyers, it reloads the list from FlyerBL. Tapping a
 * row opens VisorFlyerFragment in container_fragment, with a back-stack entry. Rows load their
 * cover images through the host activity's ImageFetcher at screen width, so the host must be a
 * BaseActivityFlyer.
 */
package com.fenririo.multicenterapp.publicidad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenriRioFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.negocio.FlyerBL;
import com.fenririo.multicenterapp.rest.PublicidadRest;
import com.brirolin.appconfig.BitmapsManager.ImageFetcher;
import com.brirolin.appconfig.BitmapsManager.RecyclingImageView;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.base.BaseActivityFlyer;

import java.util.ArrayList;
import java.util.List;

public class ListaFlyerFragment extends BaseFenriRioFragment implements AdapterView.OnItemClickListener {


    /**
     * Argument key for the flyer type passed to FlyerBL. The fragment's arguments must contain it
     * before inicializarVariables runs.
     */
    public static final String key_tipo = "key_tipo";
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private FlyerAdapter adapterNovedad;
    private List<Flyer> lstNovedad;
    private FlyerBL novedadBl;
    private ListView lvListNovedades;
    private ImageFetcher mImageFetcher;
    private ConfigCoreFenriRio configCoreDatec;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set true when a server call starts and false in onFinish or onFailureNoHayInternet.
     * Pull-to-refresh checks it so two calls do not overlap; onResume does not check it.
     */
    public boolean isConsuming = false;


    @Override
    protected int viewResource() {
        return R.layout.fragment_lista_flyer;
    }

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {

        // The BL, list and adapter are built only once per instance. On later calls the existing
        // list and adapter are kept, and the local load is not repeated.
        if (adapterNovedad == null) {
            novedadBl = new FlyerBL(getActivity());
            lstNovedad = new ArrayList<>();
            adapterNovedad = new FlyerAdapter(getActivity(), lstNovedad);
            cargarListaFlyer();
        }

        ((BaseActivityFlyer) getActivity()).setNameFolderCache(IMAGE_CACHE_DIR);
        // The cast throws ClassCastException if the host activity is not a BaseActivityFlyer; the
        // adapter's getView uses this fetcher.
        mImageFetcher = ((BaseActivityFlyer) getActivity()).getmImageFetcher();
        configCoreDatec = new ConfigCoreFenriRio(getActivity());
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.resfresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        lvListNovedades = (ListView) view.findViewById(R.id.lst_novedades);
        // Needs adapterNovedad from inicializarVariables; a null adapter here would leave the list
        // empty.
        lvListNovedades.setAdapter(adapterNovedad);
        lvListNovedades.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the swipe while a call is already running; the spinner stays up until
                // that call ends.
                if (isConsuming == false) {
                    consumirFlyers();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a server refresh on every resume; refreshLayout must already exist from
        // instaciarIGU.
        consumirFlyers();
    }

    private void cargarListaFlyer() {

        // Clearing and refilling the same list object keeps the adapter, which shares this list,
        // in step with storage before notifyDataSetChanged.
        lstNovedad.clear();
        List<Flyer> noticias = novedadBl.getFlyers(getArguments().getInt(key_tipo));
        lstNovedad.addAll(noticias);

        // Fallback so the screen shows the latest flyer of this type rather than nothing when no
        // current ones are stored.
        if (lstNovedad.isEmpty()) {
            List<Flyer> noticiaDefecto = novedadBl.getUltimoFlyer(getArguments().getInt(key_tipo));
            lstNovedad.addAll(noticiaDefecto);
        }
        adapterNovedad.notifyDataSetChanged();

    }

    public void consumirFlyers() {

        isConsuming = true;
        Parametro parametro = new Parametro(UserBl.getUltimaFechaFlyers(getContext()));
        String parametJson = new GsonBuilder().disableHtmlEscaping().create().toJson(parametro);

        // The spinner is cleared in both onFinish and onFailureNoHayInternet.
        refreshLayout.setRefreshing(true);
        new PublicidadRest(getActivity(), parametJson) {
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
                // The received list is used only as a signal. The display is reloaded from FlyerBL
                // through cargarListaFlyer, not from the flyers argument.
                if (flyers.isEmpty() == false) {
                    Log.d("ListaFlyer", "Actualizando Flyers....");
                    cargarListaFlyer();
                }
            }
        }.callPost();
    }

    public void openVisorImagenes(Flyer flyer) {

        Fragment fragment = new VisorFlyerFragment();
        Bundle bundle = new Bundle();
        rellenarBundle(bundle, flyer);
        fragment.setArguments(bundle);
        // Replaces the list in container_fragment. The back-stack name "VisorImagenes" lets Back
        // return here. The four animations are enter, exit, pop-enter and pop-exit.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                        R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.container_fragment, fragment)
                .addToBackStack("VisorImagenes")
                .commit();
    }

    /**
     * key_tipo is not set here, so VisorFlyerFragment falls back to TIPO_LISTA. The visor reloads
     * the flyer by id and does not read the other keys.
     */
    private void rellenarBundle(Bundle bundle, Flyer flyer) {
        bundle.putLong(VisorFlyerFragment.key_id_contenido, flyer.getId());
        bundle.putString(VisorFlyerFragment.key_Titulo, flyer.getTitulo());
        bundle.putString(VisorFlyerFragment.key_fechaInicio, Utils.getDate(flyer.getFechaInicio()));
        bundle.putString(VisorFlyerFragment.key_fechaFin, Utils.getDate(flyer.getFechaExpiracion()));
        bundle.putString(VisorFlyerFragment.key_url_face, flyer.getLinkFacebook());
        bundle.putString(VisorFlyerFragment.key_url_youtube, flyer.getLinkYoutube());
        bundle.putString(VisorFlyerFragment.key_url_web, flyer.getLinkWeb());
    }

    /**
     * Same as openVisorImagenes, except the enter and exit animations are not_move_out.
     */
    public void openVisorImagenesSinAnimacion(Flyer flyer) {

        Fragment fragment = new VisorFlyerFragment();
        Bundle bundle = new Bundle();
        rellenarBundle(bundle, flyer);
        fragment.setArguments(bundle);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.not_move_out, R.anim.not_move_out,
                        R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.container_fragment, fragment)
                .addToBackStack("VisorImagenes")
                .commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes lstNovedad directly; this works because it is the adapter's backing
        // list and the ListView has no header rows.
        Flyer flyer = lstNovedad.get(position);
        openVisorImagenes(flyer);
    }


    public class FlyerAdapter extends ArrayAdapter<Flyer> {

        public FlyerAdapter(Context context, List<Flyer> objects) {
            super(context, R.layout.item_flyer_p, objects);
        }

        class ViewHolder {
            RecyclingImageView imgNovedad;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new holder is made on every call and never read back from the tag, so findViewById
            // runs for every row.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_flyer_p, parent, false);
            }

            holder.imgNovedad = (RecyclingImageView) convertView.findViewById(R.id.img_prog_flyer);
            convertView.setTag(holder);
            Flyer f = getItem(position);

            if (f != null) {
                // Width in pixels of the default display. On a 720-pixel-wide screen, cover id 12
                // requests base + "/ObtenerImagen/12/720".
                Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int ancho = display.getWidth();
                mImageFetcher.loadImage(configCoreDatec.getUrlConsultas() + "/ObtenerImagen/" + f.getIdPortada() + "/" + ancho, holder.imgNovedad);
            }
            return convertView;
        }
    }
}
