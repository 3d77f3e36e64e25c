/*
 * Abstract fragment base that draws the shared header inside a fragment's view and handles taps on
 * it. instaciarIGU registers the back area and the search-bar icon, then construirHeader sets the
 * title and shows header parts according to the subclass's getTipoTitulo. onResume builds the
 * header again. A tap on the search bar casts the host to PrincipalActivity and opens a
 * ScannerFragment there, so subclasses that allow that tap must be hosted by PrincipalActivity.
 */
package com.fenririo.multicenterapp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.buscar.ScannerFragment;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.brirolin.appconfig.annotations.XMLReference;

public abstract class BaseFenririoPrincipalFragment extends BaseFenriRioFragment implements View.OnClickListener {
    @XMLReference(idRes = R.id.ly_header)
    protected LinearLayout lyHeader;
    @XMLReference(idRes = R.id.ly_titulo)
    private LinearLayout lyTitulo;
    @XMLReference(idRes = R.id.ly_logo)
    private LinearLayout lyLogo;
    @XMLReference(idRes = R.id.ly_atras)
    private LinearLayout btnAtras;
    @XMLReference(idRes = R.id.lbl_titulo)
    private TextView lblTitulo;
    @XMLReference(idRes = R.id.img_busqueda)
    private ImageView imgBusqueda;
    @XMLReference(idRes = R.id.img_busqueda_barra)
    protected ImageView imgBusquedaBarra;
    @XMLReference(idRes = R.id.img_logo)
    private ImageView imgLogo;


    /**
     * Left empty; subclasses such as BaseRecyclerViewFragment call super here and then do their
     * own setup.
     */
    @Override
    protected void inicializarVariables(Bundle state) {

    }

    @Override
    protected void instaciarIGU(Bundle state, View view) {
        btnAtras.setOnClickListener(this);
        imgBusquedaBarra.setOnClickListener(this);
        construirHeader();
    }

    public void construirHeader() {

        // An empty label leaves the layout's title text as it is, and each mode changes only the
        // views it names.
        if (!getScreenLabel().isEmpty()) {
            lblTitulo.setText(getScreenLabel());
        }
        switch (getTipoTitulo()) {
            case BACK_LOGO: {
                lyTitulo.setVisibility(View.GONE);
                lyLogo.setVisibility(View.VISIBLE);
                imgBusqueda.setVisibility(View.INVISIBLE);
                break;
            }
            case BACK_TITULO_ICON_BUSCAR: {
                lyTitulo.setVisibility(View.VISIBLE);
                imgBusqueda.setVisibility(View.VISIBLE);
                break;
            }
            case BACK_TITULO_LOGO: {
                lyTitulo.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.VISIBLE);
                break;
            }
            case BACK_LOGO_ICON_BARRA: {
                lyLogo.setVisibility(View.VISIBLE);
                imgBusquedaBarra.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The logo listener is set on every call, including each call from onResume, so it is in
        // place whatever mode was chosen.
        imgLogo.setOnClickListener(this);
    }

    protected abstract ModoTitulo getTipoTitulo();

    protected abstract MenuOpcion getMenuOpcion();

    @Override
    public void onResume() {
        super.onResume();
        construirHeader();
    }

    protected abstract String getScreenLabel();

    @Override
    protected String getAnaliticsLabel() {
        // The screen label is reused as the analytics label, in place of the empty default from
        // BaseFenriRioFragment.
        return getScreenLabel();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ly_atras: {
                getActivity().onBackPressed();
                break;
            }
            // The cast throws ClassCastException if the host activity is not a PrincipalActivity.
            case R.id.img_busqueda_barra: {
                ((PrincipalActivity) getActivity()).openDetalleFragment(new ScannerFragment());
                break;
            }
            case R.id.img_logo: {
                System.out.print("on click logo");
                break;
            }
        }
    }
}
