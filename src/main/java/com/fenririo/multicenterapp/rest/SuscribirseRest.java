/*
 * Posts to the remote "/RegistrarDispositivo" method and ignores the response body, reporting
 * success only through the abstract onSuccessSuscripcion callback that the caller supplies.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

public abstract class SuscribirseRest extends BaseEncriptedRest {
    public SuscribirseRest(Context context, Object... params) {
        super(context, params);
    }

    public abstract void onSuccessSuscripcion();

    @Override
    public void onSuccessResp(String resp) throws Exception {
        onSuccessSuscripcion();
    }

    @Override
    protected String getMetod() {
        return "/RegistrarDispositivo";
    }
}
