/*
 * Runs a product search screen: on start it fills the grid with featured products from the local
 * database and asks the server for newer ones, and pressing the search icon sends the normalized
 * text as a page-1 request whose results replace the list. The scroll listener requests further
 * pages as the user nears the end and appends them, and it drops any page that belongs to an older
 * search. textoBuscar, paginacion, busqueda and loading carry that state between onClickBuscar,
 * the scroll listener and the touch listener that shows the progress overlay. Tapping a product
 * opens its detail screen.
 */
package com.fenririo.multicenterapp.buscar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseRecyclerViewFragment;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.ProductoBL;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.rest.ObtenerDestacadosRest;
import com.fenririo.multicenterapp.rest.ObtenerProductoRest;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.RecyclerViewBaseAdapter;

import java.util.List;

public class BuscarFragment extends BaseRecyclerViewFragment<Producto> implements RecyclerViewBaseAdapter.OnItemClickListener<Producto> {

    /**
     * Progress overlay shown when the user touches the end of the grid while a page is still
     * loading.
     */
    @XMLReference(idRes = R.id.fly_progress)
    private FrameLayout flyProgress;
    @XMLReference(idRes = R.id.txt_buscar)
    private EditText txtBuscar;
    @XMLReference(idRes = R.id.img_buscar_icon)
    private ImageButton imgBuscar;


    /**
     * A page is requested once the last visible position is within this many items of the total:
     * with 20 items and position 17 visible, 20 <= 17 + 3 triggers a request.
     */
    private int visibleThreshold = 3;
    /**
     * Written on each scroll event and read only within that same event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks a second page request while one is pending. It is cleared when a page arrives, and by
     * a new search, so a page that never arrived does not stop the next search from paging.
     */
    private boolean loading = false;
    /**
     * Counts the searches, so a page that arrives after a new search began is dropped.
     */
    private int busqueda = 0;
    /**
     * Normalized text of the current search; while it is empty, scrolling never requests pages, so
     * the featured list shown at start does not page.
     */
    private String textoBuscar = "";
    /**
     * Last page added to the list; each request asks for the next one, and the counter advances
     * only when that page arrives.
     */
    private int paginacion = 1;

    @Override
    protected int viewResource() {
        return R.layout.fragment_buscar;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState, View view) {
        // Pads the grid 5dp at the sides and 3dp at the top, converted to pixels for the screen
        // density.
        recyclerView.setPadding((int) UtilsFenririo.convertDpToPixel(5, getContext()), (int) UtilsFenririo.convertDpToPixel(3, getContext()),
                (int) UtilsFenririo.convertDpToPixel(5, getContext()), 0);
        recyclerAdapter.setOnItemClickListener(this);

        recyclerView.addOnScrollListener(scrollListener);
        imgBuscar.setOnClickListener(this);
        // Pull-to-refresh is switched off; the featured list is refreshed only by the request made
        // below.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        // Shows what the database already holds at once; the server request then replaces it when
        // new items arrive.
        updateRecycler(new ProductoBL(getContext()).getDestacados());
        consumirDestacados();

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On each touch down, shows the overlay only if the last item is fully
                        // visible and a page request is pending, otherwise hides it; this cast
                        // needs the layout manager to be a GridLayoutManager.
                        if (((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                                + 1 == recyclerView.getAdapter().getItemCount() && loading) {
                            flyProgress.setVisibility(View.VISIBLE);
                        } else {
                            flyProgress.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning false lets the grid handle the touch normally, so scrolling and item
                // clicks still work.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Obtiene productos destacados desde el servicio rest
     */
    private void consumirDestacados() {
        // Wraps the stored featured marker in a Parametro and serializes it; with HTML escaping
        // disabled, characters such as <, > and = stay as they are instead of becoming Unicode
        // escapes.
        Parametro parametro = new Parametro(UserBl.getUltimaFechaDestacados(getContext()));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String json = gson.toJson(parametro);
        new ObtenerDestacadosRest(getContext(), json) {
            @Override
            public void onSuccessDestacados(List<Producto> productoList) {
                // An empty response leaves the list as it is; otherwise the list is reread from
                // the database rather than taken from productoList.
                if (!productoList.isEmpty()) {
                    updateRecycler(new ProductoBL(BuscarFragment.this.getContext()).getDestacados());
                    System.out.println("Se actualizo los productos destacados...");
                }
            }
        }.callPost();
    }

    private void updateRecycler(List<Producto> list) {
        // Replaces the shown items with the given list and redraws every item.
        lstItems.clear();
        lstItems.addAll(list);
        recyclerAdapter.notifyDataSetChanged();
    }

    private void updateAddItemsRecycler(List<Producto> list) {
        // Appends a page to the end without clearing, then redraws the whole list.
        lstItems.addAll(list);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindValues(ViewHolder holder, Producto producto) {
        // A null item leaves the holder as it was.
        if (producto == null) {
            return;
        }
        // A price string such as "12.5" is parsed, formatted by Utils.doubleToStringFormater and
        // followed by " Bs".
        holder.lblExtra.setVisibility(View.VISIBLE);
        try {
            // If the price does not parse, the exception is logged and the label is left empty.
            holder.lblExtra.setText(Utils.doubleToStringFormater(Double.parseDouble(producto.getPrecio())) + " Bs");
        } catch (Exception e) {
            e.printStackTrace();
            holder.lblExtra.setText("");
        }
        holder.lblTitulo.setText(producto.getDescripcionProducto());
        holder.lblTitulo.setTextColor(getResources().getColor(R.color.colorAzul));
        // The title always takes two lines, whatever its length.
        holder.lblTitulo.setLines(2);
        holder.lblExtra.setTextColor(getResources().getColor(R.color.colorPlomoStrong));
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            // The Base64 image is decoded once, down-sampled toward 200 by 200 pixels and cached
            // on the product, so rebinding the same object reuses the bitmap; an empty image
            // string leaves the bitmap null, and the view is cleared.
            if (producto.getImgBitmap() == null) {
                if (!producto.getImagen().isEmpty()) {
                    Bitmap img = UtilsFenririo.decodeSampledBitmapFromData(Base64.decode(producto.getImagen(), Base64.DEFAULT), 200, 200);
                    producto.setImgBitmap(img);
                }
                holder.imageView.setImageBitmap(producto.getImgBitmap());
            } else {
                holder.imageView.setImageBitmap(producto.getImgBitmap());
            }
        } catch (Exception e) {
            // A failed decode is only logged.
            e.printStackTrace();
        }
        // The image area is 130dp tall with 5dp padding, and each card gets 7dp margins on all
        // sides.
        holder.lyImagen.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) UtilsFenririo.convertDpToPixel(130, getContext())));
        holder.lyImagen.setPadding((int) UtilsFenririo.convertDpToPixel(5, getContext()), (int) UtilsFenririo.convertDpToPixel(5, getContext()),
                (int) UtilsFenririo.convertDpToPixel(5, getContext()), (int) UtilsFenririo.convertDpToPixel(5, getContext()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins((int) UtilsFenririo.convertDpToPixel(7, getContext()),
                (int) UtilsFenririo.convertDpToPixel(7, getContext()),
                (int) UtilsFenririo.convertDpToPixel(7, getContext()),
                (int) UtilsFenririo.convertDpToPixel(7, getContext()));
        holder.lyCard.setLayoutParams(params);
    }

    // Carga la siguiente pagina de resultados al acercarse al final de la lista
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Casting to LinearLayoutManager also accepts a GridLayoutManager, which extends it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (textoBuscar.isEmpty())
                    return;
                // Requests the next page as text|page: a search for "leche" with one page loaded
                // sends "leche|2".
                Parametro parametro = new Parametro(textoBuscar + "|" + (paginacion + 1));
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                final String json = gson.toJson(parametro);
                // Captured now so the callback can tell whether a newer search has started since
                // this request.
                final int busquedaPagina = busqueda;
                new ObtenerProductoRest(BuscarFragment.this.getContext(), json) {
                    @Override
                    public void onSuccessObtenerProducto(List<Producto> productoList) {
                        if (busquedaPagina != busqueda)
                            return;
                        updateAddItemsRecycler(productoList);
                        loading = false;
                        flyProgress.setVisibility(View.GONE);
                        // Only a page that is delivered advances the counter.
                        paginacion++;
                    }
                }.callPost();
                // Set right after issuing the request so the many later scroll events of the same
                // gesture do not send duplicates.
                loading = true;
            }
        }
    };

    @Override
    public void onItemClick(View view, Producto producto, boolean longClick) {
        // Passes the product as a Parcelable under KEY_PRODUCTO; long and short clicks both open
        // the detail, and the host activity must be a PrincipalActivity for the cast.
        DetalleProductoFragment fragment = new DetalleProductoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DetalleProductoFragment.KEY_PRODUCTO, producto);
        fragment.setArguments(bundle);
        ((PrincipalActivity) getActivity()).openDetalleFragment(fragment);
    }


    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_LOGO_ICON_BARRA;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.BUSCAR;
    }

    private void onClickBuscar() {
        textoBuscar = txtBuscar.getText().toString();

        // Empty text shows a notice and leaves the list alone; since textoBuscar is now empty,
        // scrolling stops requesting pages.
        if (textoBuscar.length() < 1) {
            showAlert(null, "Aviso", getString(R.string.leyenda_minimo_busqueda), "");
            return;
        }
        UtilsFenririo.hideSoftKeyboard(getActivity());
        // The text is lowercased and passed through stripAccents before page 1 is sent, and the
        // same stored text is reused for every later page.
        textoBuscar = textoBuscar.toLowerCase();
        textoBuscar = UtilsFenririo.stripAccents(getContext(), textoBuscar);
        // Starts a fresh search: the page counter returns to 1, and the search counter is bumped
        // so pages still pending from the old search are dropped.
        paginacion = 1;
        busqueda++;
        loading = false;
        Parametro parametro = new Parametro(textoBuscar + "|" + paginacion);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String json = gson.toJson(parametro);
        new ObtenerProductoRest(getContext(), json) {
            @Override
            public void onSuccessObtenerProducto(List<Producto> productoList) {
                // No results shows a notice and keeps the previous list; otherwise page 1 replaces
                // it.
                if (productoList.isEmpty()) {
                    BuscarFragment.this.showAlert(null, "Aviso", BuscarFragment.this.getString(R.string.leyenda_no_hay_producto), "");
                } else {
                    updateRecycler(productoList);
                }
            }
        }.callPost("Buscando...");
    }

    @Override
    protected String getScreenLabel() {
        return "Buscar Productos";
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; only the search icon is dispatched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_buscar_icon:
                onClickBuscar();
                break;
        }
    }
}
