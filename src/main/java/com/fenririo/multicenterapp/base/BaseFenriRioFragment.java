/*
 * Abstract base fragment that sends its typeface calls to LetraUtils and adds a light-typeface
 * helper to the regular and bold ones. It reports an empty analytics label unless a subclass
 * overrides getAnaliticsLabel.
 */
package com.fenririo.multicenterapp.base;

import android.os.Bundle;
import android.widget.TextView;

import com.fenririo.multicenterapp.utils.LetraUtils;
import com.brirolin.appconfig.base.BaseFragment;
import com.brirolin.appconfig.base.IBaseActivity;

public abstract class BaseFenriRioFragment<T extends IBaseActivity> extends BaseFragment<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRegularTypeFace(TextView... textviews) {
        LetraUtils.setRegularTypeFace(textviews);
    }

    @Override
    public void setBoldTypeFace(TextView... textviews) {
        LetraUtils.setBoldTypeFace(textviews);
    }

    public void setLightTypeFace(TextView... textviews) {
        LetraUtils.setLightTypeFace(textviews);
    }

    /**
     * Empty by default; BaseFenririoPrincipalFragment returns its screen label here instead.
     */
    @Override
    protected String getAnaliticsLabel() {
        return "";
    }

}
