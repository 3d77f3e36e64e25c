/*
 * Array adapter for spinners that shows each item's toString() in a single label. The closed
 * spinner uses item_spinner_up and the open list uses item_spinner_down. Both go through a shared
 * getView that inflates the layout only when there is no recycled view, and keeps the label in a
 * ViewHolder tag. The item itself is also set as the label's tag, so a caller can get the object
 * back from the view.
 */
package com.fenririo.multicenterapp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;

import java.util.List;

public class SpinnerBaseAdapter<T> extends ArrayAdapter<T> {

    public SpinnerBaseAdapter(Context context, T[] list) {
        // The resource id 0 is never used to inflate a view, because both view methods are
        // overridden to pass their own layouts.
        super(context, 0, list);
    }

    public SpinnerBaseAdapter(Context context, List<T> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        return getView(position, v, parent, R.layout.item_spinner_up);
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        return getView(position, v, parent, R.layout.item_spinner_down);
    }

    class ViewHolder {
        TextView lblFiltro;
    }

    /**
     * A recycled view must have been made by this method with a layout that contains
     * lbl_filtro_cliente_spinner, because its tag is cast back to ViewHolder.
     */
    public View getView(int position, View v, ViewGroup parent, int idLayout) {
        ViewHolder holder;

        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(idLayout, parent, false);
            holder.lblFiltro = (TextView) v.findViewById(R.id.lbl_filtro_cliente_spinner);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        T obj = getItem(position);
        // A null item would throw here, because toString() is called on it.
        holder.lblFiltro.setText(obj.toString());
        holder.lblFiltro.setTag(obj);

        return v;
    }


}
