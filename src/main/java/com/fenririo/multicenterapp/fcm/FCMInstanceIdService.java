/*
 * Reacts to a refreshed Firebase instance token: it reads the new token, logs it, saves it to
 * local preferences through FCMService.setRegistrationId with the application context, and passes
 * it to the application object's registrarPushId when that object and its FCMService both exist.
 */
package com.fenririo.multicenterapp.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;

public class FCMInstanceIdService extends FirebaseInstanceIdService {
    public static final String TAG = "FCMInstanceIdService";

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "***************************** Refreshed token: " + "************************" +
                refreshedToken + "\n");

        sendRegistrationToServer(refreshedToken);


    }

    private void sendRegistrationToServer(String refreshedToken) {

        FCMService.setRegistrationId(this.getApplicationContext(), refreshedToken);

        // When either the application object or its FCMService is null, only the local copy is
        // saved and registrarPushId is not called.
        if (GlobalAppFenriRio.getInstance() != null){
            FCMService fcmService = GlobalAppFenriRio.getInstance().getFcmService();

            if (fcmService != null){
                GlobalAppFenriRio.getInstance().registrarPushId(refreshedToken);
            }
        }

    }
}
