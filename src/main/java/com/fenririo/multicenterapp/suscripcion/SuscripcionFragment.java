/*
 * Collects a user's subscription data (name, surname, birth date, email, phone, sex) and forwards
 * it, with the category list fetched from the server, to SuscripcionCategoriasFragment. If the app
 * already holds a DatoUsuario, the form is prefilled from it, labelled as an update, and that
 * user's checked categories are carried over to the fetched list. Otherwise the fields can be
 * prefilled from a Facebook login. On continue, required fields are checked first and format rules
 * second; only when both pass are categories requested and the next fragment opened.
 */
package com.fenririo.multicenterapp.suscripcion;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.base.SpinnerBaseAdapter;
import com.fenririo.multicenterapp.dialog.DialogFecha;
import com.fenririo.multicenterapp.entidades.Categoria;
import com.fenririo.multicenterapp.entidades.DatoUsuario;
import com.fenririo.multicenterapp.entidades.FechaNacimiento;
import com.fenririo.multicenterapp.interfaces.OnBackPressed;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.rest.ObtenerCategoriaRest;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.IDialogoConfirmarOkCancel;
import com.brirolin.socialnet.facebook.FBUser;
import com.brirolin.socialnet.facebook.FacebookNet;

import java.util.ArrayList;
import java.util.List;

public class SuscripcionFragment extends BaseFenririoPrincipalFragment implements OnBackPressed, TextWatcher {
    /**
     * Taken from the global app state; null means no existing subscriber. It decides the button
     * text, the screen label, whether the Facebook option logs in, and whether onClickContinuar
     * creates a new object or reuses this one.
     */
    private DatoUsuario datoUsuario;
    @XMLReference(idRes = R.id.lbl_mensaje_error)
    TextView lblMensajeError;
    @XMLReference(idRes = R.id.txt_nombre)
    EditText txtNombre;
    @XMLReference(idRes = R.id.txt_apellido)
    EditText txtApellido;
    @XMLReference(idRes = R.id.txt_fecha_nacimiento)
    EditText txtFechaNacimiento;
    @XMLReference(idRes = R.id.txt_correo)
    EditText txtCorreo;
    @XMLReference(idRes = R.id.txt_telefono)
    EditText txtTelefono;
    @XMLReference(idRes = R.id.spn_sexo)
    Spinner spnSexo;
    @XMLReference(idRes = R.id.ly_suscripcion_facebook)
    LinearLayout lySuscripcionFacebook;
    @XMLReference(idRes = R.id.btn_continuar)
    private Button btnContinuar;
    @XMLReference(idRes = R.id.btn_calendario)
    LinearLayout btnCalendario;

    /**
     * Rebuilt on every continue, so each opened SuscripcionCategoriasFragment gets a fresh set of
     * arguments.
     */
    private Bundle bundle;
    /**
     * Built from UtilsFenririo.getSexo. Position 0 is treated as "none selected" by validarCampos;
     * positions 1 and 2 map to "F" and "M" elsewhere in this class.
     */
    private SpinnerBaseAdapter spinnerBaseAdapter;

    @Override
    protected int viewResource() {
        return R.layout.fragment_suscripcion;
    }

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);
        datoUsuario = GlobalAppFenriRio.getInstance().getDatoUsuario();
        // The adapter exists before instaciarIGU runs, so the spinner can be bound there.
        spinnerBaseAdapter = new SpinnerBaseAdapter(getActivity(), UtilsFenririo.getSexo(getActivity()));
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        super.instaciarIGU(savedInstanceState, view);
        spnSexo.setAdapter(spinnerBaseAdapter);
        btnContinuar.setOnClickListener(this);
        lySuscripcionFacebook.setOnClickListener(this);
        btnCalendario.setOnClickListener(this);
        // Prefill runs before the text watchers are attached, so loaded names are not passed
        // through the space-collapsing logic on load.
        cargarDatosUsuario();
        txtApellido.addTextChangedListener(this);
        txtNombre.addTextChangedListener(this);
        btnContinuar.setText(getString((datoUsuario != null ? R.string.actualizar : R.string.continuar)));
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
        String screenLanel = getString(R.string.suscripcion);
        if (datoUsuario != null) {
            screenLanel = getString(R.string.actualizar_suscripcion);
        }
        return screenLanel;
    }

    /**
     * Runs only after validation passes and a non-empty category list has arrived. The "all
     * categories" entry is already inserted at index 0.
     */
    private void onClickContinuar(List<Categoria> lstCateriaAux) {
        if (datoUsuario != null) {
            // Nested match on key. For each of the existing user's categories that is checked,
            // every fetched category with an equal key is marked checked. Example: a stored key
            // "5" with check true sets the fetched "5" entry checked. Unchecked stored entries
            // never clear a fetched flag.
            for (int i = 0; i < datoUsuario.getLstCategoria().size(); i++) {
                for (int j = 0; j < lstCateriaAux.size(); j++) {
                    if (datoUsuario.getLstCategoria().get(i).getKey().equals(lstCateriaAux.get(j).getKey())
                            && datoUsuario.getLstCategoria().get(i).getCheck()) {
                        lstCateriaAux.get(j).setCheck(true);
                    }
                }
            }
        } else {
            datoUsuario = new DatoUsuario();
        }
        datoUsuario.setNombre(txtNombre.getText().toString());
        datoUsuario.setApellido(txtApellido.getText().toString());
        // Any position other than 1 becomes "M". Position 0 cannot reach here because
        // validarCampos rejects it.
        datoUsuario.setSexo(spnSexo.getSelectedItemPosition() == 1 ? "F" : "M");
        // Empty date and phone are stored as the si_fecha_null and si_telefono_null strings.
        // cargarDatosUsuario turns those strings back into empty fields.
        datoUsuario.setFechaNac(txtFechaNacimiento.getText().toString().isEmpty() ? getString(R.string.si_fecha_null) : txtFechaNacimiento.getText().toString());
        datoUsuario.setTelefono(txtTelefono.getText().toString().isEmpty() ? getString(R.string.si_telefono_null) : txtTelefono.getText().toString());
        datoUsuario.setCorreo(txtCorreo.getText().toString());
        SuscripcionCategoriasFragment suscripcionCategoriasFragment = new SuscripcionCategoriasFragment();
        bundle = new Bundle();
        // The cast requires the runtime list to be an ArrayList, or a ClassCastException is
        // thrown.
        bundle.putParcelableArrayList(SuscripcionCategoriasFragment.key_categoria, (ArrayList<Categoria>) lstCateriaAux);
        bundle.putParcelable(SuscripcionCategoriasFragment.key_dato_usuario, datoUsuario);
        suscripcionCategoriasFragment.setArguments(bundle);
        ((PrincipalActivity) getActivity()).openDetalleFragment(suscripcionCategoriasFragment);
    }

    /**
     * The email check only runs when the phone check passes, so at most one error message is shown
     * at a time. An empty phone is accepted, but 1 to 7 characters is rejected. For example,
     * "1234567" marks the phone red and leaves the email border untouched.
     */
    public boolean validarCamposEsp() {
        Boolean isValido = true;
        if (txtTelefono.getText().toString().length() < 8 && txtTelefono.getText().toString().length() > 0) {
            isValido = false;
            lblMensajeError.setText(getString(R.string.telefono_corto));
            txtTelefono.setBackgroundResource(R.drawable.round_edittext_error);
        } else {
            txtTelefono.setBackgroundResource(R.drawable.round_edittext);
            if (UtilsFenririo.isEmailValid(txtCorreo.getText().toString())) {
                txtCorreo.setBackgroundResource(R.drawable.round_edittext);
            } else {
                isValido = false;
                lblMensajeError.setText(getString(R.string.correo_mal_formato));
                txtCorreo.setBackgroundResource(R.drawable.round_edittext_error);
            }
        }
        if (!isValido) {
            lblMensajeError.setVisibility(View.VISIBLE);
        } else {
            lblMensajeError.setVisibility(View.INVISIBLE);
        }
        return isValido;
    }

    /**
     * Sets the generic empty-fields message up front and shows it only if a check fails. Phone and
     * date borders are reset to normal because neither is required.
     */
    public boolean validarCampos() {
        lblMensajeError.setText(getString(R.string.existen_datos_vacios));
        Boolean isValido = true;
        if (txtCorreo.getText().toString().isEmpty()) {
            isValido = false;
            txtCorreo.setBackgroundResource(R.drawable.round_edittext_error);
        } else {
            txtCorreo.setBackgroundResource(R.drawable.round_edittext);
        }
        if (txtNombre.getText().toString().isEmpty()) {
            isValido = false;
            txtNombre.setBackgroundResource(R.drawable.round_edittext_error);
        } else {
            txtNombre.setBackgroundResource(R.drawable.round_edittext);
        }
        if (txtApellido.getText().toString().isEmpty()) {
            isValido = false;
            txtApellido.setBackgroundResource(R.drawable.round_edittext_error);
        } else {
            txtApellido.setBackgroundResource(R.drawable.round_edittext);
        }
        if (spnSexo.getSelectedItemPosition() == 0) {
            isValido = false;
            spnSexo.setBackgroundResource(R.drawable.round_edittext_error);
        } else {
            spnSexo.setBackgroundResource(R.drawable.round_edittext);
        }

        txtTelefono.setBackgroundResource(R.drawable.round_edittext);
        txtFechaNacimiento.setBackgroundResource(R.drawable.round_edittext);

        if (!isValido) {
            lblMensajeError.setVisibility(View.VISIBLE);
        } else {
            lblMensajeError.setVisibility(View.INVISIBLE);
        }
        return isValido;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Expects getFechaNac, getTelefono and getSexo to be non-null, since equals is called on each.
     * A sex other than "F" selects position 2.
     */
    public void cargarDatosUsuario() {
        if (datoUsuario != null) {
            txtNombre.setText(datoUsuario.getNombre());
            txtApellido.setText(datoUsuario.getApellido());
            txtFechaNacimiento.setText(datoUsuario.getFechaNac().equals(getString(R.string.si_fecha_null)) ? "" : datoUsuario.getFechaNac());
            txtTelefono.setText(!datoUsuario.getTelefono().equals(getString(R.string.si_telefono_null)) ? datoUsuario.getTelefono() : "");
            txtCorreo.setText(datoUsuario.getCorreo());
            spnSexo.setSelection(datoUsuario.getSexo().equals("F") ? 1 : 2);
        }
    }

    /**
     * The first exception stops the remaining setters, and fields already set stay filled. An
     * empty birthday clears the date field. Gender maps empty to 0, "female" to 1 and anything
     * else to 2.
     */
    private void updateFields(FBUser FBUser) {
        if (FBUser == null) return;
        try {
            txtNombre.setText(FBUser.getFirst_name());
            txtApellido.setText(FBUser.getLast_name());
            txtFechaNacimiento.setText(FBUser.getBirthday().isEmpty() ? null : FechaNacimiento.convertFormatDate(FBUser.getBirthday()));
            txtCorreo.setText(FBUser.getEmail());
            spnSexo.setSelection(FBUser.getGender().isEmpty() ? 0 : FBUser.getGender().equals("female") ? 1 : 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loginFacebook() {
        // The profile request is chained inside onSuccess because it needs that login's access
        // token.
        FacebookNet.login(getFragmentManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("facebook: OnSuccess");
                FacebookNet.getUserProfile(getContext(), loginResult.getAccessToken(), new FacebookNet.FBGetProfile() {
                    @Override
                    public void onSuccessGetProfile(FBUser FBUser) {
                        updateFields(FBUser);
                    }
                });
            }

            @Override
            public void onCancel() {
                System.out.println("facebook: OnCancel");
                Toast.makeText(getContext(), "Cancelado", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                System.out.println("facebook: OnError");
                Toast.makeText(getContext(), "Ocurrio un error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_calendario:
                // The dialog returns its result as a Parcelable that is cast to FechaNacimiento,
                // and that value's date string is written into the field.
                showDialogFragment(DialogFecha.showAlert(new IDialogoConfirmarOkCancel() {

                    @Override
                    public void aceptar(Parcelable resultado) {
                        FechaNacimiento fechaNacimiento = (FechaNacimiento) resultado;
                        txtFechaNacimiento.setText(fechaNacimiento.getFechaNac());
                    }

                    @Override
                    public void cancelar() {
                    }
                }, getString(R.string.fecha_nac), ""), "fechaNacimiento");
                break;
            case R.id.btn_continuar:
                // Short-circuit order matters here. Format checks run only when required fields
                // are present, and their message replaces the generic one.
                if (validarCampos() && validarCamposEsp()) {
                    new ObtenerCategoriaRest(getActivity(), "") {
                        @Override
                        public void onSuccessObtenerCategoria(List<Categoria> lstCateriaAux) {
                            // An empty server list shows a notice and stays on this screen.
                            // Otherwise a synthetic category with id -1 is prepended at index 0
                            // before continuing.
                            if (!lstCateriaAux.isEmpty()) {
                                lstCateriaAux.add(0, new Categoria(-1, getString(R.string.todas_categorias)));
                                onClickContinuar(lstCateriaAux);
                            } else {
                                showAlert(
                                        null,
                                        getString(R.string.aviso),
                                        getString(R.string.no_existen_categorias_registradas),
                                        ""
                                );
                            }
                        }
                    }.callPost("Obteniendo categorias...");
                }
                break;
            case R.id.ly_suscripcion_facebook:
                // An existing subscriber only gets a toast, and no Facebook login is started.
                if (datoUsuario != null) {
                    Toast.makeText(getContext(), "Suscriptor activo", Toast.LENGTH_SHORT).show();
                } else {
                    loginFacebook();
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Collapses double spaces in the name fields
        String finalText = s.toString().replaceAll("  ", " ");
        // The Editable is compared by identity to decide which field changed, because both fields
        // share this watcher. Calling setText fires the watcher again, so repeated passes reach
        // single spaces. For example, four spaces become two after one replaceAll, then one on the
        // re-triggered call. The caret is then moved to the end.
        if (s == txtNombre.getEditableText() && !s.toString().equals(finalText)) {
            txtNombre.setText(finalText);
            txtNombre.setSelection(txtNombre.length());
        }
        if (s == txtApellido.getEditableText() && !s.toString().equals(finalText)) {
            txtApellido.setText(finalText);
            txtApellido.setSelection(txtApellido.length());
        }
    }

    private boolean fieldsAreEmpty() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
