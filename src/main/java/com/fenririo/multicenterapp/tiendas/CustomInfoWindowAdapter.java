package com.fenririo.multicenterapp.tiendas;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.utils.LetraUtils;

/**
 * Info window of a store marker: the title is the store name and the snippet holds the address
 * and the distance joined by "&&", as TiendasFragment writes it.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private static final String SEPARADOR = "&&";

	private final Activity activity;

	public CustomInfoWindowAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * null keeps the map's default window frame around getInfoContents.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_info_window, null);

		TextView lblNombre = (TextView) view.findViewById(R.id.lbl_info_window_nombre);
		TextView lblDireccion = (TextView) view.findViewById(R.id.lbl_info_window_direccion);
		TextView lblDistancia = (TextView) view.findViewById(R.id.lbl_info_window_distancia);

		lblNombre.setText(marker.getTitle());

		// "Av. Busch 123&&1,2 km - 4 min." gives the address and "1,2 km - 4 min.". Before any
		// location fix the distance part is empty and split drops it.
		String[] partes = marker.getSnippet().split(SEPARADOR);
		lblDireccion.setText(partes[0]);
		lblDistancia.setText(partes.length > 1 ? partes[1] : "");

		LetraUtils.setBoldTypeFace(lblNombre);
		LetraUtils.setRegularTypeFace(lblDireccion, lblDistancia);
		return view;
	}
}
