package com.brirolin.appconfig.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolin.appconfig.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe base para la construcci&oacuten; 
 * de un RecyclerView.
 * @param <VH> Extencion del ViewHolder
 * @param <T> Tipo de Objeto o Lista que lo almacena
 */
public abstract class RecyclerViewBaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> implements Utils.FontProvoder, View.OnClickListener, View.OnLongClickListener{
	
	protected List<T> items = new ArrayList<>();
	
	/**
	 * Entregar los objetos a la vista 
	 * @param items
	 */
	public RecyclerViewBaseAdapter(List<T> items){
		// The given list replaces the default empty one and is kept as passed, not copied. A null
		// argument makes getItemCount throw.
		this.items = items;
	}
	
	protected OnItemClickListener<T> onItemClickListener;
	
	/**
	 * Asigna un evento para click y click largo
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(getResource(viewType), parent, false);
		
		// The adapter is the listener for every row, and onClick finds the row's holder again
		// through the tag set below.
		v.setOnClickListener(this);
		v.setOnLongClickListener(this);
		
		VH holder = newInstanciaViewHolder(v, viewType);
		// onClick and onLongClick cast this tag back to VH, so it must be set before any click can
		// reach the row.
		v.setTag(holder);
		
		Utils.asignarXMLResourceToHolderView(parent.getContext(), this, holder, v);
		return holder;
	}
	
	public abstract VH newInstanciaViewHolder(View itemView , int viewType);
	
	public abstract int getResource(int viewType);
	
	public void onClick(View v) {
		VH holder = (VH) v.getTag();
		handleClick(holder, v, false);
	}
	
	public boolean onLongClick(View v) {
		VH holder = (VH) v.getTag();
		return handleClick(holder, v, true);
	}
	
	/**
	 * Evento de click 
	 * @param holder
	 * @param v
	 * @param longClick
	 * @return True: cuando efectivamente se produce el evento, False: Evento sin procesar
	 */
	protected boolean handleClick(VH holder, View v, boolean longClick){
		// A row tapped while it is removed or before a pending layout has no position.
		if(onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
			// The position is read at click time, not bind time, so items inserted or removed
			// after binding still map to the tapped row.
			onItemClickListener.onItemClick(v,items.get(holder.getAdapterPosition()), longClick);
			// On a long click, true marks the event as consumed. With no listener or no position,
			// false is returned.
			return true;
		}
		return false;
	}
	
	/**
	 * Obtener un objeto por la posici&oacuten
	 * @param position
	 * @return
	 */
	public T getItem(int position){
		return items.get(position);
	}
	
	/**
	 * Asignar TypeFace de negrita por id de R.
	 * @param v View
	 * @param idRes IDs del R
	 */
	public void setBoldTypeFaceByIdRes(View v , int ... idRes){
		View vv;
		for(int id : idRes){
			vv = v.findViewById(id);
			// Ids that are not found, or that are not TextViews, are skipped.
			if(vv != null && vv instanceof TextView){
				setBoldTypeFace((TextView)vv);
			}
		}
	}
	
	/**
	 * Asignar TypeFace de Regular por id de R.
	 * @param v View
	 * @param idRes IDs del R
	 */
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
	public void onBindViewHolder(VH holder, int position) {
		T obj = getItem(position);
		bindValue(holder, obj);
	}
	
	public abstract void bindValue(VH holder, T obj);

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public abstract void setBoldTypeFace(TextView... views);
	
	@Override
	public abstract void setRegularTypeFace(TextView... views);
	
	public interface OnItemClickListener<T>{
		public void onItemClick(View v , T obj , boolean longClick);
	}
}
