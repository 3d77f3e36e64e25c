/*
 * Shows one PuntoAtencion read from the fragment arguments. inicializarVariables reads the point
 * before instaciarIGU writes its name, address, phones, distance and time into the labels. The
 * route button keeps the point as its tag and gets whatever listener setListener gave before the
 * view was built.
 */
package com.fenririo.multicenterapp.tiendas;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;
import com.fenririo.multicenterapp.tiendas.entidades.TelefonoPuntoAtencion;
import com.fenririo.multicenterapp.utils.UtilsMapa;
import com.brirolin.appconfig.annotations.XMLReference;

/**
 * Detail of one service point, passed as the Parcelable argument "Id_puntoAtencion": name,
 * address, phones, distance and travel time. The route button carries the point as its tag and
 * is handled by the listener set with setListener (TiendasFragment draws the route).
 */
public class TiendasDetalleFragment extends BaseFenririoPrincipalFragment {

	/**
	 * A caller puts the point in the arguments under this key as a Parcelable, and
	 * inicializarVariables reads it back with the same key.
	 */
	public static final String KEY_PUNTO_ATENCION = "Id_puntoAtencion";

	@XMLReference(idRes = R.id.lbl_tienda_detalle_nombre)
	private TextView lblNombre;

	@XMLReference(idRes = R.id.lbl_tienda_detalle_direccion)
	private TextView lblDireccion;

	@XMLReference(idRes = R.id.lbl_tienda_detalle_telefonos)
	private TextView lblTelefonos;

	@XMLReference(idRes = R.id.lbl_tienda_detalle_distancia)
	private TextView lblDistancia;

	@XMLReference(idRes = R.id.lbl_tienda_detalle_tiempo)
	private TextView lblTiempo;

	@XMLReference(idRes = R.id.btn_tienda_detalle_trazar_ruta)
	private Button btnTrazarRuta;

	private PuntoAtencion puntoAtencion;

	/**
	 * Read only in instaciarIGU, so setListener must come before the view is built. Calling it
	 * later leaves the button without this listener, and a null listener leaves the button without
	 * a click handler.
	 */
	private View.OnClickListener listener;

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected int viewResource() {
		return R.layout.fragment_tiendas_detalle;
	}

	@Override
	protected void inicializarVariables(Bundle savedInstanceState) {
		super.inicializarVariables(savedInstanceState);
		// Without arguments or without this key, puntoAtencion stays unusable and instaciarIGU
		// fails when it reads the name.
		puntoAtencion = getArguments().getParcelable(KEY_PUNTO_ATENCION);
	}

	@Override
	protected void instaciarIGU(Bundle savedInstanceState, View view) {
		super.instaciarIGU(savedInstanceState, view);

		lblNombre.setText(puntoAtencion.getNombre());
		lblDireccion.setText(puntoAtencion.getDireccion());
		lblTelefonos.setText(obtenerTelefonos());
		// Both stay empty until a location fix has computed them.
		lblDistancia.setText(UtilsMapa.distanceToString(puntoAtencion.getDistanceLocation()));
		// A null travel time shows as an empty text instead of "null".
		lblTiempo.setText(puntoAtencion.getTiempo() != null ? puntoAtencion.getTiempo() : "");

		setBoldTypeFace(lblNombre);
		setRegularTypeFace(lblDireccion, lblTelefonos, lblDistancia, lblTiempo, btnTrazarRuta);

		// With the point as the tag, one listener can serve any detail screen and still know which
		// point to route to.
		btnTrazarRuta.setTag(puntoAtencion);
		btnTrazarRuta.setOnClickListener(listener);
	}

	/**
	 * One phone per line, in the order stored.
	 */
	private String obtenerTelefonos() {
		// Writes a line break only between phones. For example, "4451234" and "4455678" give
		// "4451234\n4455678", and an empty list gives "".
		StringBuilder telefonos = new StringBuilder();
		for (TelefonoPuntoAtencion telefono : puntoAtencion.getTelefonos()) {
			if (telefonos.length() > 0) {
				telefonos.append("\n");
			}
			telefonos.append(telefono.getTelefono());
		}
		return telefonos.toString();
	}

	@Override
	protected ModoTitulo getTipoTitulo() {
		return ModoTitulo.BACK_TITULO_LOGO;
	}

	@Override
	protected MenuOpcion getMenuOpcion() {
		return MenuOpcion.TIENDAS;
	}

	@Override
	protected String getScreenLabel() {
		return getString(R.string.tiendas);
	}
}
