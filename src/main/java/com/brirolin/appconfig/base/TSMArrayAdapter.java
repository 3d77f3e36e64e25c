/*
 * ArrayAdapter base whose rows are built from a layout chosen by the caller and a holder object
 * made by the subclass. The four-argument getView inflates the layout only when no recycled view
 * is given. It then creates the holder with newInstance, passes holder and view to
 * Utils.asignarXMLResourceToHolderView and stores the holder as the view's tag. Every call then
 * hands holder, item and position to setValor. Subclasses also supply the bold and regular
 * typefaces that the by-id helpers apply.
 */
package com.brirolin.appconfig.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirolin.appconfig.Utils;

import java.util.List;

/**
 * Adaptador simple de una lista
 * @param <T>
 */
public abstract class TSMArrayAdapter<T> extends ArrayAdapter<T> implements Utils.FontProvoder{

	public TSMArrayAdapter(Context context, int resource) {super(context, resource);}
	
	public TSMArrayAdapter(Context context, int resource, int textViewResourceId) {super(context, resource, textViewResourceId);}
	
	public TSMArrayAdapter(Context context, int resource, T[] objects) { super(context, resource, objects);	}
	
	public TSMArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) { super(context, resource, textViewResourceId, objects);}
	
	public TSMArrayAdapter(Context context, int resource, List<T> objects) { super(context, resource, objects);	}
	
	public TSMArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) { super(context, resource, textViewResourceId, objects);}
	
	protected abstract Object newInstance(T object);
	
	
	/**
	 * An overload, not an override, of ArrayAdapter.getView, so it runs only when a subclass calls
	 * it with its layout id.
	 */
	public View getView(int position, View convertView, ViewGroup parent, int resLayout) {
		
		T item = getItem(position);
		
		Object holder;
		
		if(convertView == null){
			holder = newInstance(item);
			// A null root means the layout root's XML layout parameters are not resolved against a
			// parent.
			convertView = LayoutInflater.from(getContext()).inflate(resLayout, null, false);
			Utils.asignarXMLResourceToHolderView(getContext() , this, holder, convertView);
			convertView.setTag(holder);
		}else{
			// A recycled view keeps the holder made for an earlier item, and newInstance is not
			// called again.
			holder = convertView.getTag();
		}
		
		setValor(holder, item, position);
		
		return convertView;
	}
	
	protected abstract void setValor(Object obj, T item, int posicion);

	/**
	 * Whitespace counts as empty: "  " gives false here and true in isNullOrEmpty.
	 */
	public boolean isNotNullEmpty(CharSequence s){
		return (s != null && !s.toString().trim().equals(""));
	}

	public boolean isNullOrEmpty(CharSequence s){
		return (s == null || s.toString().trim().equals(""));
	}
	
	public void setBoldTypeFaceByIdRes(View v , int ... idRes){
		View vv;
		for(int id : idRes){
			vv = v.findViewById(id);
			// Ids not found under v, or found on a view that is not a TextView, are skipped.
			if(vv != null && vv instanceof TextView){
				setBoldTypeFace((TextView)vv);
			}
		}
	}
	
	public void setRegularTypeFaceByIdRes(View v , int ... idRes){
		View vv;
		for(int id : idRes){
			vv = v.findViewById(id);
			if(vv != null && vv instanceof TextView){
				setRegularTypeFace((TextView)vv);
			}
		}
	}
	
	@Override
	public abstract void setBoldTypeFace(TextView... views);
	
	@Override
	public abstract void setRegularTypeFace(TextView... views);
}
