/*
 * Logs each TransitionListener event under the tag TraceTransition. Start and end go to the debug
 * level, and each per-page step goes to verbose, because steps arrive for every visible page on
 * every scroll step.
 */
package com.fenririo.multicenterapp.publicidad.transition.internal.debug;

import android.util.Log;
import android.view.View;

import com.fenririo.multicenterapp.publicidad.transition.TransitionListener;

/**
 * Writes every transition event to the log, for following the pager's movement while debugging.
 */
public class TraceTransitionListener implements TransitionListener {

    private static final String TAG = "TraceTransition";

    @Override
    public void onTransitionStart(int posicion) {
        Log.d(TAG, "inicio desde la pagina " + posicion);
    }

    @Override
    public void onTransitionUpdate(View page, float position) {
        // The page appears through View.toString, which tells pages apart by class and identity.
        Log.v(TAG, "pagina " + page + " en " + position);
    }

    @Override
    public void onTransitionEnd(int posicion) {
        Log.d(TAG, "fin en la pagina " + posicion);
    }
}
