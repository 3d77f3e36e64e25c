package com.fenririo.multicenterapp.publicidad.transition.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenririo.multicenterapp.publicidad.transition.TransitionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Page transformer and page listener of a ViewPager. It turns each page around its vertical axis
 * while it slides and tells the added TransitionListeners about every step. It is added with
 * addOnPageChangeListener, so listeners the pager gets later (a page indicator) do not replace it.
 */
public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Degrees a page is turned when it is one full page away from the center.
     */
    private static final float ROTACION_Y_MAXIMA = 30f;

    private final List<TransitionListener> transitionListeners = new ArrayList<>();

    private int posicionActual;

    public static OnPageChangeListenerAdapter bindWithRotationYTransition(ViewPager viewPager) {
        OnPageChangeListenerAdapter adapter = new OnPageChangeListenerAdapter();
        adapter.posicionActual = viewPager.getCurrentItem();
        viewPager.setPageTransformer(false, adapter);
        viewPager.addOnPageChangeListener(adapter);
        return adapter;
    }

    public void addTransitionListener(TransitionListener transitionListener) {
        transitionListeners.add(transitionListener);
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages further than one page away are off screen and are left as they are.
        if (position < -1 || position > 1) {
            return;
        }
        // The page turns on the edge it shares with its neighbour: the right edge while it
        // leaves to the left, the left edge while it comes in from the right.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(ROTACION_Y_MAXIMA * position);

        for (TransitionListener listener : transitionListeners) {
            listener.onTransitionUpdate(page, position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        posicionActual = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            for (TransitionListener listener : transitionListeners) {
                listener.onTransitionStart(posicionActual);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            for (TransitionListener listener : transitionListeners) {
                listener.onTransitionEnd(posicionActual);
            }
        }
    }
}
