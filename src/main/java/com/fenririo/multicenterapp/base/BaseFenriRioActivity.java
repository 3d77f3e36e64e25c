/*
 * Abstract base for the app's activities that draws a shared header and a bottom navigation bar
 * and routes taps on them. instaciarAsignarIGU registers this activity as click listener and then
 * calls construirHeader and construirFooter. Those two read the subclass's getTipoTitulo and
 * getMenuOpcion to pick which header parts show and which footer button is marked as current.
 * onClick turns taps into back navigation or into a new activity that replaces this one. The class
 * also wraps runtime permission requests and hands typefaces and confirmation dialogs to the app's
 * own helpers.
 */
package com.fenririo.multicenterapp.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.catalogos.CatalogosActivity;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.suscripcion.SuscripcionActivity;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.BaseActivity;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

public abstract class BaseFenriRioActivity extends BaseActivity implements View.OnClickListener {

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
    private ImageView imgBusquedaBarra;
    @XMLReference(idRes = R.id.img_logo)
    private ImageView imgLogo;

    @XMLReference(idRes = R.id.btn_menu_down_buscar)
    private Button btnMenuDownBuscar;
    @XMLReference(idRes = R.id.btn_menu_down_ofertas)
    private Button btnMenuDownOfertas;
    @XMLReference(idRes = R.id.btn_menu_down_catalogos)
    private Button btnMenuDownCatalogos;
    @XMLReference(idRes = R.id.btn_menu_down_tiendas)
    private Button btnMenuDownTiendas;
    @XMLReference(idRes = R.id.btn_menu_down_suscripcion)
    private Button btnMenuDownSuscripcion;


    /**
     * Request codes used to match results in onRequestPermissionsResult. They are boxed Integers
     * compared with the int request code by unboxing, so they must stay non-null and distinct.
     */
    public static Integer CODE_PERMISSION_READ_PHONE_STATE = 99;
    public static Integer CODE_PERMISSION_ACCESS_FINE_LOCATION = 77;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void instaciarAsignarIGU(Bundle state) {
        // The back area and all five footer buttons share this listener; onClick tells them apart
        // by view id.
        btnAtras.setOnClickListener(this);
        btnMenuDownBuscar.setOnClickListener(this);
        btnMenuDownCatalogos.setOnClickListener(this);
        btnMenuDownOfertas.setOnClickListener(this);
        btnMenuDownSuscripcion.setOnClickListener(this);
        btnMenuDownTiendas.setOnClickListener(this);
        // Header and footer are built only after the listeners are set; construirFooter runs again
        // from onResume.
        construirHeader();
        construirFooter();
    }

    public void construirHeader() {
        // The title text is replaced only when the label is non-empty, so an empty label keeps the
        // text from the layout.
        if (!getScreenLabel().isEmpty()) {
            lblTitulo.setText(getScreenLabel());
        }
        // Each mode changes only the views it names, and views a case does not touch keep their
        // layout visibility. For example, BACK_TITULO_LOGO shows the title row and the logo image
        // but leaves lyLogo and both search icons as they are.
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
    }

    public void construirFooter() {
        // The current section's button is shown pressed and made unclickable, so the screen
        // already shown cannot be reopened. For example, a subclass returning CATALOGOS disables
        // btnMenuDownCatalogos and leaves the other four buttons clickable.
        switch (getMenuOpcion()) {
            case BUSCAR: {
                btnMenuDownBuscar.setPressed(true);
                btnMenuDownBuscar.setClickable(false);
                break;
            }
            case OFERTAS: {
                btnMenuDownOfertas.setPressed(true);
                btnMenuDownOfertas.setClickable(false);
                break;
            }
            case CATALOGOS: {
                btnMenuDownCatalogos.setPressed(true);
                btnMenuDownCatalogos.setClickable(false);
                break;
            }
            case TIENDAS: {
                btnMenuDownTiendas.setPressed(true);
                btnMenuDownTiendas.setClickable(false);
                break;
            }
            case SUSCRIPCION: {
                btnMenuDownSuscripcion.setPressed(true);
                btnMenuDownSuscripcion.setClickable(false);
                break;
            }
        }
    }


    protected abstract ModoTitulo getTipoTitulo();


    @Override
    public void setRegularTypeFace(TextView... textviews) {
        LetraUtils.setRegularTypeFace(textviews);
    }

    @Override
    public void setBoldTypeFace(TextView... textviews) {
        LetraUtils.setBoldTypeFace(textviews);
    }


    public void solicitarPermisosTelefono() {
        // The request is made only while the activity is resumed (isResumed is inherited);
        // otherwise the call does nothing and no result comes back.
        if (isResumed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, CODE_PERMISSION_READ_PHONE_STATE);
        }
    }

    public void solicitarPermisosLocation() {
        if (isResumed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_PERMISSION_ACCESS_FINE_LOCATION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the request code first, then checks that exactly the expected permission came
        // back before reading grantResults[0]. This avoids indexing an empty array when Android
        // reports an interrupted request.
        if (requestCode == CODE_PERMISSION_READ_PHONE_STATE) {
            if (permissions.length == 1 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                int resultado = grantResults[0];
            }
        } else if (requestCode == CODE_PERMISSION_ACCESS_FINE_LOCATION) {
            if (permissions.length == 1 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                int resultado = grantResults[0];
            }
        }
    }

    @Override
    protected DialogFragment createCustomDialogFragment(IDialogoConfirmarSoloAceptar dialogo, CharSequence titulo, CharSequence mensaje, Parcelable extra, CharSequence txtBtnAceptar, CharSequence txtBtnCancelar, String tag) {
        // The base class gets the app's own confirmation dialog, built from the title, message,
        // extra and button texts.
        return DialogoConfirmacion.showAlert(dialogo, titulo, mensaje, extra, txtBtnAceptar, txtBtnCancelar);
    }


    protected abstract MenuOpcion getMenuOpcion();

    /**
     * Finishing after the start makes footer navigation replace the current screen instead of
     * stacking it.
     */
    private void iniciarActiviy(Class<?> clase) {
        startActivity(new Intent(this, clase));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Search, stores and offers all open PrincipalActivity with the section in the
        // TIPO_FRAGMENT extra; catalogs and subscription open their own activities. Every footer
        // branch finishes this activity.
        switch (v.getId()) {
            case R.id.ly_atras: {
                onBackPressed();
                break;
            }
            case R.id.btn_menu_down_buscar: {
                startActivity(new Intent(this, PrincipalActivity.class).putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.BUSCAR));
                finish();
                break;
            }
            case R.id.btn_menu_down_tiendas: {
                startActivity(new Intent(this, PrincipalActivity.class).putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.TIENDAS));
                finish();
                break;
            }
            case R.id.btn_menu_down_catalogos: {
                iniciarActiviy(CatalogosActivity.class);
                break;
            }
            case R.id.btn_menu_down_ofertas: {
                startActivity(new Intent(this, PrincipalActivity.class).putExtra(PrincipalActivity.TIPO_FRAGMENT, MenuOption.OFERTAS));
                finish();
                break;
            }
            case R.id.btn_menu_down_suscripcion: {
                iniciarActiviy(SuscripcionActivity.class);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        construirFooter();
    }
}
