/*
 * Fills item_tienda rows from a list of PuntoAtencion. getResource names the row layout,
 * newInstanciaViewHolder wraps an inflated row, and bindValue writes one point's texts and
 * typefaces into the holder's three labels.
 */
package com.fenririo.multicenterapp.tiendas;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.fenririo.multicenterapp.utils.UtilsMapa;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.RecyclerViewBaseAdapter;

import java.util.List;

/**
 * Rows of the stores drawer: name, address, and the distance with the travel time once a location
 * fix has computed them.
 */
public class TiendasAdapter extends RecyclerViewBaseAdapter<TiendasAdapter.ViewHolder, PuntoAtencion> {

	/**
	 * The list is handed to RecyclerViewBaseAdapter, which holds the items that bindValue
	 * receives.
	 */
	public TiendasAdapter(List<PuntoAtencion> items) {
		super(items);
	}

	@Override
	public ViewHolder newInstanciaViewHolder(View itemView, int viewType) {
		return new ViewHolder(itemView);
	}

	@Override
	public int getResource(int viewType) {
		return R.layout.item_tienda;
	}

	@Override
	public void bindValue(ViewHolder holder, PuntoAtencion puntoAtencion) {
		holder.lblNombre.setText(puntoAtencion.getNombre());
		holder.lblDireccion.setText(puntoAtencion.getDireccion());
		// Same text as the marker snippet's distance part: "850 m - 3 min.".
		holder.lblDistancia.setText(UtilsMapa.distanceToString(puntoAtencion.getDistanceLocation())
				+ (puntoAtencion.getTiempo() != null ? " - " + puntoAtencion.getTiempo() : ""));
		// Typefaces are set again on every bind, along with the texts.
		setBoldTypeFace(holder.lblNombre);
		setRegularTypeFace(holder.lblDireccion, holder.lblDistancia);
	}

	/**
	 * Both typeface overrides hand every view straight to LetraUtils, the same helper the detail
	 * screen and the map info window use.
	 */
	@Override
	public void setBoldTypeFace(TextView... views) {
		LetraUtils.setBoldTypeFace(views);
	}

	@Override
	public void setRegularTypeFace(TextView... views) {
		LetraUtils.setRegularTypeFace(views);
	}

	/**
	 * The fields are matched to the row's views by the XMLReference ids. The constructor itself
	 * sets none of them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		@XMLReference(idRes = R.id.lbl_tienda_nombre)
		TextView lblNombre;

		@XMLReference(idRes = R.id.lbl_tienda_direccion)
		TextView lblDireccion;

		@XMLReference(idRes = R.id.lbl_tienda_distancia)
		TextView lblDistancia;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
