/*
 * Hosts the app's sections as fragments in one container, with a footer of five section buttons.
 * The TIPO_FRAGMENT code in the launching intent picks the first fragment, and each footer click
 * adds a new fragment on top of the back stack. posicionActual tracks the current section's
 * MenuOption code; openFragment uses it to pick the slide direction and updateFooter uses it to
 * mark one footer button. Back goes first to the top fragment, and back stack changes tell
 * fragments implementing IFragmentResumePause to resume or pause. It also asks for phone-state and
 * location permissions on behalf of callers, but only while resumed.
 */
package com.fenririo.multicenterapp.principal;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.IFragmentResumePause;
import com.fenririo.multicenterapp.base.MenuOption;
import com.fenririo.multicenterapp.buscar.BuscarFragment;
import com.fenririo.multicenterapp.buscar.ScannerFragment;
import com.fenririo.multicenterapp.catalogos.CatalogoFragment;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.interfaces.OnBackPressed;
import com.fenririo.multicenterapp.ofertas.ListaOfertasFragment;
import com.fenririo.multicenterapp.publicidad.VisorFlyerFragment;
import com.fenririo.multicenterapp.suscripcion.SuscripcionFragment;
import com.fenririo.multicenterapp.tiendas.TiendasFragment;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.BaseActivity;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

import java.util.List;

public class PrincipalActivity extends BaseActivity implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Intent extra key whose int value is a MenuOption code; a missing value is read as 0.
     */
    public static String TIPO_FRAGMENT = "TIPO_FRAGMENT";

    /**
     * Request codes passed to requestPermissions and matched against requestCode in
     * onRequestPermissionsResult.
     */
    public static Integer CODE_PERMISSION_READ_PHONE_STATE=99;
    public static Integer CODE_PERMISSION_ACCESS_FINE_LOCATION=77;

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
     * MenuOption code of the section on show, or 0 before any section button has been used.
     */
    private int posicionActual = 0;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null){
            cargarFragment(intent.getIntExtra(TIPO_FRAGMENT, 0));
        }
    }

    @Override
    protected void instaciarAsignarIGU(Bundle savedInstanceState) {
        btnMenuDownBuscar.setOnClickListener(this);
        btnMenuDownCatalogos.setOnClickListener(this);
        btnMenuDownOfertas.setOnClickListener(this);
        btnMenuDownSuscripcion.setOnClickListener(this);
        btnMenuDownTiendas.setOnClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Each case calls openFragment with id 0. Since posicionActual starts at 0, neither animation
     * branch runs, so the first fragment appears without a slide. openFragment then sets
     * posicionActual to 0, and the case overwrites it with the section code afterwards.
     */
    private void cargarFragment(int tipo) {
        switch (tipo) {
            case MenuOption.BUSCAR:
                openFragment(new BuscarFragment(),0);
                posicionActual = MenuOption.BUSCAR;
                break;
            case MenuOption.OFERTAS:
                // The whole launching bundle is passed on, so an offer id added by MenuActivity
                // for a type-2 notification reaches the list fragment.
                ListaOfertasFragment fragment = new ListaOfertasFragment();
                if (getIntent() != null && getIntent().getExtras() != null)
                    fragment.setArguments(getIntent().getExtras());
                openFragment(fragment,0);
                posicionActual = MenuOption.OFERTAS;
                break;
            case MenuOption.CATALOGOS:
                CatalogoFragment fragmentCatalogo = new CatalogoFragment();
                openFragment(fragmentCatalogo,0);
                posicionActual = MenuOption.CATALOGOS;
                break;

            case MenuOption.TIENDAS:
                TiendasFragment fragmentTiendas = new TiendasFragment();
                openFragment(fragmentTiendas,0);
                posicionActual = MenuOption.TIENDAS;
                break;

            case MenuOption.SUSCRIPCION:
                SuscripcionFragment fragmentSuscripcion = new SuscripcionFragment();
                openFragment(fragmentSuscripcion,0);
                posicionActual = MenuOption.SUSCRIPCION;
                break;

            // posicionActual is left at the 0 set by openFragment, so updateFooter marks no button
            // that matches a MenuOption case.
            case MenuOption.PUBLICIDAD:
                if (getIntent() == null)
                    break;
                VisorFlyerFragment fragmentVisorFlyer = new VisorFlyerFragment();
                fragmentVisorFlyer.setArguments(getIntent().getExtras());
                openFragment(fragmentVisorFlyer,0);
                break;

            case MenuOption.SCANNER:
                ScannerFragment fragmentZxing = new ScannerFragment();
                openFragment(fragmentZxing,0);
                posicionActual = MenuOption.SCANNER;
        }

    }

    /**
     * Resets all five footer buttons to enabled and unselected, then disables and selects the one
     * for posicionActual, so tapping the current section does nothing. SCANNER and PUBLICIDAD have
     * no footer button here.
     */
    public void updateFooter() {
        btnMenuDownBuscar.setSelected(false);
        btnMenuDownBuscar.setEnabled(true);
        btnMenuDownOfertas.setSelected(false);
        btnMenuDownOfertas.setEnabled(true);
        btnMenuDownCatalogos.setSelected(false);
        btnMenuDownCatalogos.setEnabled(true);

        btnMenuDownTiendas.setSelected(false);
        btnMenuDownTiendas.setEnabled(true);
        btnMenuDownSuscripcion.setSelected(false);
        btnMenuDownSuscripcion.setEnabled(true);

        switch (posicionActual) {
            case MenuOption.BUSCAR:
                btnMenuDownBuscar.setEnabled(false);
                btnMenuDownBuscar.setSelected(true);
                break;

            case MenuOption.OFERTAS:
                btnMenuDownOfertas.setEnabled(false);
                btnMenuDownOfertas.setSelected(true);
                break;

            case MenuOption.CATALOGOS:
                btnMenuDownCatalogos.setEnabled(false);
                btnMenuDownCatalogos.setSelected(true);
                break;

            case MenuOption.TIENDAS:
                btnMenuDownTiendas.setEnabled(false);
                btnMenuDownTiendas.setSelected(true);
                break;
            case MenuOption.SUSCRIPCION:
                btnMenuDownSuscripcion.setEnabled(false);
                btnMenuDownSuscripcion.setSelected(true);
                break;
        }

    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_principal;
    }

    @Override
    protected String getScreenLabel() {
        return "";
    }

    @Override
    public void setRegularTypeFace(TextView... textViews) {
        LetraUtils.setRegularTypeFace(textViews);
    }

    @Override
    public void setBoldTypeFace(TextView... textViews) {
        LetraUtils.setBoldTypeFace(textViews);
    }

    /**
     * Does nothing unless the base activity's isResumed flag is set; the answer arrives in
     * onRequestPermissionsResult with code 99.
     */
    public void solicitarPermisosTelefono(){
        if(isResumed){
            ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE}, CODE_PERMISSION_READ_PHONE_STATE);
        }
    }

    /**
     * Same rule as above for fine location, with code 77.
     */
    public void solicitarPermisosLocation(){
        if(isResumed){
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, CODE_PERMISSION_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionStatus;
        if(requestCode==CODE_PERMISSION_READ_PHONE_STATE) {
            if (permissions.length == 1 && permissions[0].equals(READ_PHONE_STATE)) {
                permissionStatus = grantResults[0];
            }
        }else if(requestCode==CODE_PERMISSION_ACCESS_FINE_LOCATION) {
            if (permissions.length == 1 && permissions[0].equals(ACCESS_FINE_LOCATION)) {
                permissionStatus = grantResults[0];
            }
        }
    }

    /**
     * Confirmation dialogs created by the base activity use DialogoConfirmacion; the tag argument
     * is not passed on.
     */
    @Override
    protected DialogFragment createCustomDialogFragment(
            IDialogoConfirmarSoloAceptar listener, CharSequence title,
            CharSequence message, Parcelable dataTag, CharSequence positiveText,
            CharSequence negativeText, String tag) {
        return DialogoConfirmacion.showAlert(listener, title, message, dataTag, positiveText, negativeText);
    }

    private void cleanBackStack(Fragment fragmentAdd) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        int nroFragments = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < nroFragments; i++) {
            Fragment fr = list.get(i);
            if (fr.getClass().equals(fragmentAdd.getClass())) {
                FragmentTransaction fragTransRemove = fragmentManager
                        .beginTransaction();
                fragTransRemove.remove(fr);
                fragTransRemove.commit();
            }

        }
    }

    /**
     * Adds the fragment over the current ones rather than replacing them, and records it on the
     * back stack under its class name.
     */
    public void openFragment(Fragment fragment,int idFragmento) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // Moving to a higher section code slides in from the right, and a lower or equal one from
        // the left; for example, 2 to 5 slides right and 5 to 2 slides left. When the current code
        // is 0, no animation is set.
        if(posicionActual < idFragmento){
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
                    R.anim.push_right_out);
        }else{
            if(posicionActual != 0){
            fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
                    R.anim.push_left_out);
            }
        }

        // Set before the commit, so the updateFooter call that follows in onClick already sees the
        // new section.
        posicionActual=idFragmento;

        fragmentTransaction.add(R.id.container_fragment, fragment)
                .addToBackStack(fragment.getClass().getName()).commit();

        UtilsFenririo.hideSoftKeyboard(PrincipalActivity.this);
    }

    /**
     * Always slides in from the right and sets pop animations, so Back slides it out to the left.
     * It leaves posicionActual unchanged, so the footer stays on the section it was opened from.
     */
    public void openDetalleFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                        R.anim.push_left_in, R.anim.push_left_out)
                .add(R.id.container_fragment, fragment)
                .addToBackStack(fragment.getClass().getName()).commit();

        UtilsFenririo.hideSoftKeyboard(PrincipalActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_down_buscar:
                openFragment(new BuscarFragment(),MenuOption.BUSCAR);
                updateFooter();
                break;
            case R.id.btn_menu_down_ofertas:
                openFragment(new ListaOfertasFragment(),MenuOption.OFERTAS);
                updateFooter();
                break;
            case R.id.btn_menu_down_catalogos:
                openFragment(new CatalogoFragment(),MenuOption.CATALOGOS);
                updateFooter();
                break;
            case R.id.btn_menu_down_tiendas:
                openFragment(new TiendasFragment(),MenuOption.TIENDAS);
                updateFooter();
                break;
            case R.id.btn_menu_down_suscripcion:
                openFragment(new SuscripcionFragment(),MenuOption.SUSCRIPCION);
                updateFooter();
                break;
            case R.id.ly_atras:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Refreshes the footer because cargarFragment sets posicionActual without calling
     * updateFooter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFooter();
    }

    /**
     * Takes the fragment at the back stack's top index and lets backPressedFragment handle it. Any
     * exception is printed and the default Back runs. For example, with 3 entries,
     * fragments.get(2) is checked.
     */
    @Override
    public void onBackPressed() {
        try {
            UtilsFenririo.hideSoftKeyboard(PrincipalActivity.this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> list_fragment = fragmentManager.getFragments();
            int countFragments = getSupportFragmentManager()
                    .getBackStackEntryCount();

            // With a single entry, index 0 is used.
            if(countFragments==1){
                if (backPressedFragment(list_fragment.get(0)))
                    return;
            }
            else{
                if (backPressedFragment(list_fragment.get(countFragments - 1)))
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();

    }

    /**
     * Returns true when Back has been dealt with. A section fragment may consume Back through
     * OnBackPressed; otherwise the activity finishes instead of popping. Any other fragment, such
     * as a detail screen, returns false, so the default Back pops it.
     */
    private boolean backPressedFragment(Fragment fragment) {

        if (fragment instanceof ListaOfertasFragment
                || fragment instanceof CatalogoFragment 
                || fragment instanceof BuscarFragment
                || fragment instanceof SuscripcionFragment
                || fragment instanceof  TiendasFragment
                || fragment instanceof  ScannerFragment
                || fragment instanceof VisorFlyerFragment) {
            // When onBackPressed returns false, the activity finishes, so Back on a section screen
            // leaves PrincipalActivity.
            if (fragment instanceof OnBackPressed) {
                boolean ret = ((OnBackPressed) fragment).onBackPressed();
                if (ret)
                    return true;
                else {
                    finish();
                    return true;
                }
            } else {
                finish();
                return true;
            }

        }

        return false;
    }

    /**
     * Resumes the top fragment and pauses the one below it, when they implement
     * IFragmentResumePause. For example, with 3 entries, index 2 is resumed and index 1 is paused.
     * Exceptions are only printed.
     */
    @Override
    public void onBackStackChanged() {
        try {
            List<Fragment> list_fragment = getSupportFragmentManager().getFragments();
            int countFragments = getSupportFragmentManager().getBackStackEntryCount();
            // With one entry there is nothing below, so only index 0 is resumed.
            if(countFragments==1){
                Fragment fragment= list_fragment.get(0);
                if(fragment instanceof IFragmentResumePause){
                    ((IFragmentResumePause)fragment).onResumeFragment();
                }
            }else{
                Fragment fragment = list_fragment.get(countFragments - 1);
                if(fragment instanceof IFragmentResumePause){
                    ((IFragmentResumePause)fragment).onResumeFragment();
                }
                Fragment fragmentAnterior = list_fragment.get(countFragments - 2);
                if(fragmentAnterior instanceof IFragmentResumePause){
                    ((IFragmentResumePause)fragmentAnterior).onPauseFragment();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the fragment at the back stack's top index has the same class as fr. Any exception
     * during the lookup gives false.
     */
    public boolean isVisibleFragment(Fragment fr) {
        try {
            int countFragments = getSupportFragmentManager()
                    .getBackStackEntryCount();
            Fragment fragment = getSupportFragmentManager().getFragments()
                    .get(countFragments - 1);
            if (fragment.getClass().equals(fr.getClass()))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
