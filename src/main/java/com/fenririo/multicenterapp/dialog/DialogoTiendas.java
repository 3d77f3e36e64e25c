/*
 * Lists stores in a frameless dialog, showing for each one whether it has the product in stock.
 * showAlert stores the list in the fragment arguments. onCreateView inflates the layout, wires the
 * accept button and has cargarItems add one inflated row per store to the content layout. Pressing
 * accept only dismisses the dialog and returns nothing to the caller.
 */
package com.fenririo.multicenterapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.entidades.Tienda;

import java.util.ArrayList;

public class DialogoTiendas extends DialogFragment implements View.OnClickListener {

    private static final String KEY_LISTA_TIENDAS = "lista_de_tiendas";

    protected Parcelable object;

    /**
     * The list travels in the arguments bundle, which the fragment framework keeps across
     * recreation. It must not be null, because the for-each in cargarItems would throw; an empty
     * list simply shows no rows.
     */
    public static DialogoTiendas showAlert(ArrayList<Tienda> listaTiendas) {
        DialogoTiendas dialog = new DialogoTiendas();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_LISTA_TIENDAS, listaTiendas);
        dialog.setArguments(args);
        dialog.setStyle(STYLE_NO_FRAME, R.style.TransparentProgressDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tiendas, container, false);
        view.findViewById(R.id.btn_dialog_tiendas_aceptar).setOnClickListener(this);
        LinearLayout layoutContentTiendas = (LinearLayout) view.findViewById(R.id.ly_dialog_tiendas_content);
        cargarItems(layoutContentTiendas,getArguments().getParcelableArrayList(KEY_LISTA_TIENDAS));
        view.requestLayout();
        return view;
    }

    /**
     * Builds one row per store in list order and appends it to the container, so calling it twice
     * would duplicate the rows.
     */
    private void cargarItems(LinearLayout layoutContentTiendas, ArrayList<Tienda> listaTiendas) {
        Context context = getContext();
        for (Tienda tienda : listaTiendas) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dialog_tienda, null, false);
            TextView nombreTienda = item.findViewById(R.id.ly_item_dialog_tiendas_nombre);
            TextView estadoStock = item.findViewById(R.id.ly_item_dialog_tiendas_estado);
            nombreTienda.setText(tienda.getNombreTienda());
            // Only a state of exactly 1 shows "SI" in blue; any other value, for example 0 or 2,
            // shows "NO" in red. A null state throws on intValue.
            if (tienda.getEstadoProducto().intValue() == 1) {
                estadoStock.setText("SI");
                estadoStock.setTextColor(getResources().getColor(R.color.colorAzul));
            } else {
                estadoStock.setText("NO");
                estadoStock.setTextColor(getResources().getColor(R.color.colorRojo));
            }
            layoutContentTiendas.addView(item);
        }

    }

    @Override
    public void onClick(View v) {
        // The accept button is the only view that registers this listener, so the id check filters
        // out nothing else in practice.
        if (v.getId() == R.id.btn_dialog_tiendas_aceptar) {
            dismiss();
        }
    }
}
