/*
 * Lets the user pick product categories and sends them, together with the personal data passed in
 * the arguments, to the subscription service. When a DatoUsuario is already stored in
 * GlobalAppFenriRio, the wording switches from register to update. Saving requires at least one
 * checked category and a non-empty push id. The data is joined into one pipe-separated string,
 * wrapped in Parametro, serialised to JSON and posted through SuscribirseRest. On success the
 * categories are saved with the user data, and the activity closes once the alert is accepted.
 */
package com.fenririo.multicenterapp.suscripcion;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.entidades.Categoria;
import com.fenririo.multicenterapp.entidades.DatoUsuario;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.rest.SuscribirseRest;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

import java.util.List;

public class SuscripcionCategoriasFragment extends BaseFenririoPrincipalFragment implements View.OnClickListener {


    private CategoriaAdapter categoriaAdapter;
    @XMLReference(idRes = R.id.lv_categoria_dato)
    private ListView lvCategoriaDato;
    @XMLReference(idRes = R.id.btn_guardar_categoria)
    private Button btnGuardarCategoria;
    private DatoUsuario datoUsuario;
    private DatoUsuario datoUsuarioIni;// si noes nuelo es actualizar
    private List<Categoria> lstCategorias;
    public static String key_categoria="key_categoria";
    public static String key_dato_usuario="key_dato_usuario";

    public SuscripcionCategoriasFragment() {
        // Required empty public constructor
    }

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);
        // A non-null stored user means this screen updates an existing subscription; this drives
        // the title, the button text and the success message.
        datoUsuarioIni = GlobalAppFenriRio.getInstance().getDatoUsuario();
        datoUsuario = getArguments().getParcelable(key_dato_usuario);
        // The fragment must be created with both keys in its arguments. The same list backs the
        // adapter, so checks toggled in the rows are what realizarFormato and validarCategorias
        // read.
        lstCategorias = getArguments().getParcelableArrayList(key_categoria);
        categoriaAdapter = new CategoriaAdapter(getActivity(), lstCategorias);
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_suscripcion_categorias;
    }


    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        super.instaciarIGU(savedInstanceState, view);
        categoriaAdapter.setOnClickListener(this);
        lvCategoriaDato.setAdapter(categoriaAdapter);
        btnGuardarCategoria.setOnClickListener(this);
        // Runs after setAdapter so the height is measured from the bound rows.
        Utils.setListViewHeightBasedOnChildren(lvCategoriaDato);
        btnGuardarCategoria.setText(getString((datoUsuarioIni != null) ? R.string.actualizar : R.string.registrar));
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_TITULO_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.SUSCRIPCION;
    }

    @Override
    protected String getScreenLabel() {
        if (datoUsuarioIni != null) {
            return getString(R.string.actualizar_suscripcion);
        } else {
            return getString(R.string.suscripcion);
        }

    }


    private String obtainPushID() {
        GlobalAppFenriRio globalApp = GlobalAppFenriRio.getInstance();
        // Refreshes the FCM registration before reading the id; the id can still come back empty,
        // which accionGuardarSuscripcion checks.
        globalApp.getFcmService().refreshRegistroFCM();
        return globalApp.getFcmService().getRegId();
    }

    public String realizarFormato() {
        String idFormatoAx = "";
        // Skips index 0, the "all" item, and joins the checked keys with commas; for example,
        // items 1 and 3 checked with keys 5 and 9 give "5,9".
        for (Integer i = 0; i < lstCategorias.size(); i++) {
            if (!i.equals(0)) {
                if (lstCategorias.get(i).getCheck()) {
                    if (!idFormatoAx.isEmpty()) {
                        idFormatoAx += "," + lstCategorias.get(i).getKey();
                    } else {
                        idFormatoAx += lstCategorias.get(i).getKey();
                    }
                }
            }
        }

        // The fields follow in a fixed order, separated by "|": category keys, name, surname, sex,
        // birth date, phone, email, push id, the literal "ANDROID" and the IMEI.
        idFormatoAx += "|" +
                datoUsuario.getNombre() + "|" +
                datoUsuario.getApellido() + "|" +
                datoUsuario.getSexo() + "|" +
                datoUsuario.getFechaNac() + "|" +
                datoUsuario.getTelefono() + "|" +
                datoUsuario.getCorreo() + "|" +
                obtainPushID() + "|" +
                "ANDROID" + "|" + UtilsFenririo.getIMEI(getActivity());
        return idFormatoAx;
    }


    public void accionGuardarSuscripcion() {
        // Without a push id nothing is sent and only a notice is shown.
        if (obtainPushID().isEmpty()) {
            showAlert(null, "Aviso", getString(R.string.consumo_error_info), "");
            return;
        }
        String valor = realizarFormato();
        Parametro parametro = new Parametro(valor);
        // HTML escaping is turned off, so characters such as "<", "&" or "=" in user data go into
        // the JSON literally rather than as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(parametro);
        // Progress label passed to callPost: "Actualizando" when updating, "Registrando"
        // otherwise.
        String mEnviando = (datoUsuarioIni != null) ? "Actualizando" : "Registrando";
        new SuscribirseRest(getActivity(), json) {
            @Override
            public void onSuccessSuscripcion() {
                // The chosen categories are saved with the user data only after the server call
                // succeeds.
                datoUsuario.setLstCategoria(lstCategorias);
                GlobalAppFenriRio.getInstance().guardarDatoUsuario(datoUsuario);
                showAlert(new IDialogoConfirmarSoloAceptar() {
                    @Override
                    public void aceptar(Parcelable datoSelecccionado) {
                        // Accepting the alert closes the hosting activity and ends the flow.
                        getActivity().finish();
                    }
                }, getString(R.string.aviso), (datoUsuarioIni != null) ? getString(R.string.datos_actualizados_exito) : getString(R.string.datos_registrados_exito), "");


            }
        }.callPost(mEnviando);
    }

    public Boolean validarCategorias() {
        Boolean current = false;
        // Returns true at the first checked item, which may be index 0; otherwise it shows a toast
        // and returns false.
        for (Categoria categoria : lstCategorias) {
            if (categoria.getCheck()) {
                return true;
            }
        }
        if (!current) {
            Toast.makeText(getContext(), getString(R.string.vali_categorias_productos), Toast.LENGTH_SHORT).show();
        }
        return current;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_guardar_categoria) {
            // Saving proceeds only when at least one category is checked.
            if (validarCategorias()) {
                accionGuardarSuscripcion();
            }
        }
    }


}
