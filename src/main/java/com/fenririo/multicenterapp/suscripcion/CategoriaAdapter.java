/*
 * Binds a list of Categoria items to checkable rows and toggles their check state when a row is
 * tapped. The item at index 0 acts as the "all" option. Tapping the item with key -1 sets every
 * item to the opposite of that item's check. Unchecking any other item clears index 0, and
 * checking the last unchecked one sets it again. Each row's layout is tagged with its Categoria so
 * that onClick can find the tapped item.
 */
package com.fenririo.multicenterapp.suscripcion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.entidades.Categoria;

import java.util.List;

public class CategoriaAdapter extends ArrayAdapter<Categoria> implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    public CategoriaAdapter(Context context, List<Categoria> objects) {
        super(context, 0, objects);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Check if an existing view is being reused, otherwise inflate the view
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_categoria, parent, false);
            holder.lyCategoria = v.findViewById(R.id.ly_categoria);
            holder.lblNombre = v.findViewById(R.id.lbl_categoria_nombre);
            holder.imgCheck = v.findViewById(R.id.img_categoria_check);
            // The adapter itself handles row taps; the listener is attached only when a row is
            // inflated, because recycled rows keep it.
            holder.lyCategoria.setOnClickListener(this);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Get the data item for this position
        Categoria categoria = getItem(position);
        // Populate the data into the template view using the data object
        holder.lblNombre.setText(categoria.getValue());
        if (categoria.getCheck()) {
            holder.imgCheck.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.imgCheck.setImageResource(R.mipmap.ic_unchecked);
        }
        // Re-tagged on every bind because a recycled row may now show a different item.
        holder.lyCategoria.setTag(categoria);
        // Return the completed view to render on screen
        return v;
    }


    /**
     * Sets every item, index 0 included, to the given value; the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void marcarOpciones(Boolean isMarcado) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setCheck(isMarcado);
        }
    }

    /**
     * Checks index 0 only when all items from index 1 on are checked. For example, with items 1
     * and 2 both checked, item 0 is set. This method never unchecks index 0, and with a single
     * item it always checks it.
     */
    public void marcarOpcionTodos() {
        Boolean isTodos = true;
        for (int i = 0; i < getCount(); i++) {
            if (i != 0) {
                if (!getItem(i).getCheck()) {
                    isTodos = false;
                }
            }
        }
        if (isTodos) {
            getItem(0).setCheck(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_categoria) {
            Categoria categoria = (Categoria) v.getTag();
            // Key -1 selects the cascade; the cascading logic below and in marcarOpcionTodos works
            // on index 0 instead.
            if (categoria.getKey() == -1) {
                marcarOpciones(!categoria.getCheck());
            } else {
                // Unchecking a single item also clears index 0, because not every item is selected
                // any more.
                if (categoria.getCheck()) {
                    getItem(0).setCheck(false);
                }
                categoria.setCheck(!categoria.getCheck());
                this.marcarOpcionTodos();
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        TextView lblNombre;
        ImageView imgCheck;
        LinearLayout lyCategoria;
    }
}
