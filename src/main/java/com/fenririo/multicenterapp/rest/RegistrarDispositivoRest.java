/*
 * Calls the remote "/RegistrarDispositivo" method through the encrypted base request and saves the
 * raw response string as the client id through UserBl.
 */
package com.fenririo.multicenterapp.rest;

import android.content.Context;

import com.fenririo.multicenterapp.bl.UserBl;

public class RegistrarDispositivoRest extends BaseEncriptedRest {
    public RegistrarDispositivoRest(Context context, String params) {
        super(context, params);
    }

    @Override
    public void onSuccessResp(String resp) throws Exception {
        UserBl.setIdCliente(context, resp);
    }

    @Override
    protected String getMetod() {
        return "/RegistrarDispositivo";
    }
}
