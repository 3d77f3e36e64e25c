/*
 * Callbacks for the FCMService registration flow: expired or existing registrations, new users or
 * app versions, unsupported devices, and registration success or failure.
 */
package com.fenririo.multicenterapp.fcm;

import java.util.Date;

public interface IFCMService {

    void onRegistroFCMExpirado(Date onExpirationTime);

     void onExisteRegistroID(String existingRegId, String user);

    void onEsNuevoUsuario(String user);

    void onNuevaVersionAplicacion(int registeredVersion);

    void onDispositivoNoSoportado();

    void onErrorRegistroFCM(FCMService fcmService, String errorMessage);

    void onSuccessRegistroFCM(FCMService fcmService);
}
