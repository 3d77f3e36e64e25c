/*
 * Abstract fragment that shows items as two-column cards in a RecyclerView inside a
 * swipe-to-refresh layout. inicializarVariables creates lstItems and an adapter built on it.
 * instaciarIGU then attaches the adapter and calls the subclass's initVariables. For each row the
 * adapter inflates item_card, wraps it in a ViewHolder and passes the item to the subclass's
 * bindValues, so subclasses supply items and draw cards without writing an adapter.
 */
package com.fenririo.multicenterapp.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.publicidad.ImageManager.RecyclingImageView;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<E> extends BaseFenririoPrincipalFragment {

    @XMLReference(idRes = R.id.recycler_view)
    protected RecyclerView recyclerView;
    @XMLReference(idRes = R.id.resfresh)
    protected SwipeRefreshLayout refreshLayout;

    protected List<E> lstItems;

    protected RecyclerAdapter<E> recyclerAdapter;


    @Override
    protected void inicializarVariables(Bundle state) {
        super.inicializarVariables(state);
        // The list must exist before the adapter is built from it, so both are created here, ahead
        // of instaciarIGU.
        lstItems = new ArrayList<>();
        recyclerAdapter = new RecyclerAdapter<>(lstItems);
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void instaciarIGU(Bundle state, View v) {
        super.instaciarIGU(state, v);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView.setHasFixedSize(true);
        // Two cards per row. setHasFixedSize tells the RecyclerView that its own size does not
        // depend on the adapter's contents.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(recyclerAdapter);
        // Runs last, after the adapter is attached, so subclasses can set up their items here.
        initVariables(state, v);

    }

    protected abstract void initVariables(Bundle state, View v);

    public abstract void bindValues(ViewHolder holder, E e);

    /**
     * The class is inner rather than static so that bindValue can call the enclosing fragment's
     * bindValues; T extends E ties it to the fragment's item type.
     */
    public class RecyclerAdapter<T extends E> extends RecyclerViewBaseAdapter<ViewHolder, T> {

        public RecyclerAdapter(List<T> items) {
            super(items);
        }

        @Override
        public ViewHolder newInstanciaViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        public void bindValue(ViewHolder holder, T e) {
            bindValues(holder, e);
        }

        @Override
        public void setRegularTypeFace(TextView... textviews) {

        }

        @Override
        public void setBoldTypeFace(TextView... textviews) {

        }

        @Override
        public int getResource(int viewType) {
            return R.layout.item_card;
        }
    }

    /**
     * Every card view is looked up once when the holder is created, so bindValues can use the
     * fields without further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyCard;
        public LinearLayout lyContent;
        public RecyclingImageView imageView;
        public TextView lblTitulo;
        public TextView lblExtra;
        public ProgressBar progressBar;
        public FrameLayout lyImagen;

        public ViewHolder(View itemView) {
            super(itemView);
            lyCard = (LinearLayout) itemView.findViewById(R.id.ly_card);
            lyContent = (LinearLayout) itemView.findViewById(R.id.ly_card_content);
            imageView = (RecyclingImageView) itemView.findViewById(R.id.img_card_imagen);
            lblTitulo = (TextView) itemView.findViewById(R.id.lbl_card_titulo);
            lblExtra = (TextView) itemView.findViewById(R.id.lbl_card_txt);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            lyImagen = (FrameLayout) itemView.findViewById(R.id.ly_imagen);
        }
    }


}
