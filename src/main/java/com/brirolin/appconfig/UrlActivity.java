/*
 * Abstract screen that lists configuration entries as editable rows and saves them. A subclass
 * supplies the business object and may fill the shared list in prepararConfiguraciones before the
 * adapter wraps it. Save rejects any blank value, writes every key and value, reloads values and
 * closes; Cancel closes without writing.
 */
package com.brirolin.appconfig;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.brirolin.appconfig.base.BaseActivity;
import com.brirolin.appconfig.bl.ConfiguracionBL;
import com.brirolin.appconfig.entidades.Configuracion;

import java.util.ArrayList;
import java.util.List;

public abstract class UrlActivity<T extends ConfiguracionBL> extends BaseActivity implements View.OnClickListener{
	protected T configBL;
	protected List<Configuracion> configuraciones=new ArrayList<Configuracion>();
	private ListView lstConfigs;
	protected ConfiguracionAdapter configuracionAdapter;

	@Override
	protected int getResLayout() {
		return R.layout.activity_url;
	}

	@Override
	protected void inicializarVariables(Bundle pSavedInstanceState) {
		configBL=getConfiguracionBL();
		// The return value is ignored, so an override must add to the given list in place. The
		// default adds nothing, which leaves the screen empty.
		prepararConfiguraciones(configuraciones);
		configuracionAdapter=new ConfiguracionAdapter(this, 0, configuraciones);
	}

	@Override
	protected void instaciarAsignarIGU(Bundle pSavedInstanceState) {
		setRegularTypeFace(new int[]{R.id.btn_guardar, R.id.btn_cancelar});
		findViewById(R.id.btn_guardar).setOnClickListener(this);
		findViewById(R.id.btn_cancelar).setOnClickListener(this);
		lstConfigs=(ListView) findViewById(R.id.lst_urls);
		lstConfigs.setAdapter(configuracionAdapter);
	}

	public void showDialogCamposVacios() {
		showAlert(null, "Error", "Debe llenar todos los campos",
				"dialogCamposVacios");
	}
	
	@Override
	protected String getScreenLabel() {
		return "Cambiar parametros";
	}
	
	public List<Configuracion> prepararConfiguraciones(List<Configuracion> pConfiguraciones) {
		return pConfiguraciones;
	}
	
	protected abstract T getConfiguracionBL();

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_guardar) {
			hideKeyboard();
			boolean vacio=false;
			// Whitespace-only values count as blank, and one blank entry stops the save before any
			// value is written.
			for(Configuracion c:configuraciones){
				if(c.getValue().trim().equals("")){
					vacio=true;
					break;
				}
			}
			if(vacio){
				showDialogCamposVacios();
				return;
			}
			// Values are written one key at a time. If a write or the reload throws, keys written
			// earlier stay written, and the screen stays open showing the error message.
			try {
				for(Configuracion c:configuraciones){
					configBL.setValue(c.getKey(), c.getValue());
				}
				configBL.instanciarValores();
			} catch (Exception e) {
				e.printStackTrace();
				showAlert(null, "Error", e.getMessage(), "dialogErrorGuardar");
				return;
			}
			finish();
		} else if (view.getId() == R.id.btn_cancelar) {
			finish();
		}		
	}
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
