/*
 * BaseFragment variant that never removes other fragments, since removeFragmentsAdded does nothing
 * here, and that calls initGA from onCreate with whatever label the subclass returns, even null or
 * empty.
 */
package com.brirolin.appconfig.base;

import android.os.Bundle;

public abstract class BaseFragmentBackStack<T extends IBaseActivity> extends BaseFragment<T> {

    @Override
    public void removeFragmentsAdded() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.initGA(getAnaliticsLabel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(listener!=null) listener.startGA();
    };

    @Override
    public void onStop() {
        super.onStop();
        if(listener!=null) listener.stopGA();
    };

    @Override
    protected abstract String getAnaliticsLabel();

}
