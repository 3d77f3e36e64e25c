package com.fenririo.multicenterapp.publicidad.transition;

import android.view.View;

/**
 * Hears the page transitions an OnPageChangeListenerAdapter drives: a swipe starting, every step
 * of each moving page, and the pager settling on a page.
 */
public interface TransitionListener {

    void onTransitionStart(int posicion);

    /**
     * position is the page's offset from the center: 0 centered, -1 one page to the left, 1 one
     * page to the right.
     */
    void onTransitionUpdate(View page, float position);

    void onTransitionEnd(int posicion);
}
