/*
 * Declares two no-argument callbacks that implementers run on resume and on pause.
 */
package com.fenririo.multicenterapp.base;

public interface IFragmentResumePause {

    void onResumeFragment();
    void onPauseFragment();

}
