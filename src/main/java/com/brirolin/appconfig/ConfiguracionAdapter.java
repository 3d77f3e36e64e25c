/*
 * Binds each configuration entry to a row that shows its key as a label and its value in an
 * editable field. Recycled rows are reused, and the field's text listener moves to the entry now
 * shown so that edits reach that entry.
 */
package com.brirolin.appconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.appconfig.entidades.Configuracion;

import java.util.List;

public class ConfiguracionAdapter extends ArrayAdapter<Configuracion>{

	public ConfiguracionAdapter(Context context, int resource, List<Configuracion> objects) {
		super(context, resource, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Configuracion config = getItem(position);
		View myView = convertView;
		ViewHolder viewHolder=null;
		if(myView == null){
			viewHolder=new ViewHolder();
			// The row layout is inflated here, so the resource id passed to the constructor is not
			// used for rows.
			myView = LayoutInflater.from(getContext()).inflate(R.layout.item_config, null, false);
			viewHolder.lblKey = (TextView) myView.findViewById(R.id.lbl_key);
			viewHolder.lblValue = (EditText) myView.findViewById(R.id.lbl_values);
			myView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) myView.getTag();
			// The recycled field still notifies the previous item; detach it first
			viewHolder.lblValue.removeTextChangedListener((Configuracion) viewHolder.lblValue.getTag());
		}
		viewHolder.lblKey.setText(config.getKey());
		// The text is set before the new entry's listener is attached, so filling the field
		// reports no change to any entry.
		viewHolder.lblValue.setText(config.getValue());
		viewHolder.lblValue.addTextChangedListener(config);
		viewHolder.lblValue.setHint(config.getKey());
		// Stored so the next recycle of this row can find and detach this entry's listener.
		viewHolder.lblValue.setTag(config);
		return myView;
	}

	
	class ViewHolder{
		TextView lblKey;
		EditText lblValue;
	}
}
