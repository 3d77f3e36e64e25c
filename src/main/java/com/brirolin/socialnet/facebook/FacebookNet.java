package com.brirolin.socialnet.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook sign-in and profile through the Facebook SDK.
 */
public class FacebookNet {

    private static final String TAG_FRAGMENT_LOGIN = "FacebookNetLogin";

    /**
     * Permissions asked at sign-in: the ones the profile fields below need.
     */
    private static final List<String> PERMISOS = Arrays.asList("public_profile", "email", "user_birthday");

    private static final String CAMPOS_PERFIL = "first_name,last_name,email,gender,birthday";

    public interface FBGetProfile {
        void onSuccessGetProfile(FBUser user);
    }

    public static void init(Context context, String appId) {
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
    }

    /**
     * Starts the sign-in from a headless fragment added to fragmentManager, which receives the
     * result of the sign-in screen. The callback gets success, cancel or error.
     */
    public static void login(FragmentManager fragmentManager, FacebookCallback<LoginResult> callback) {
        Fragment anterior = fragmentManager.findFragmentByTag(TAG_FRAGMENT_LOGIN);
        if (anterior != null) {
            fragmentManager.beginTransaction().remove(anterior).commitNow();
        }
        LoginFragment fragment = new LoginFragment();
        fragment.setCallback(callback);
        fragmentManager.beginTransaction().add(fragment, TAG_FRAGMENT_LOGIN).commitNow();
        fragment.iniciarLogin();
    }

    /**
     * Asks the Graph API for the user's profile. The listener gets the profile, or null when it
     * could not be read.
     */
    public static void getUserProfile(Context context, AccessToken accessToken, final FBGetProfile listener) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Called on the main thread; object is null when the request failed.
                listener.onSuccessGetProfile(object != null ? new FBUser(object) : null);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", CAMPOS_PERFIL);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Headless fragment that owns the CallbackManager of one sign-in and hands it the result.
     */
    public static class LoginFragment extends Fragment {
        private CallbackManager callbackManager;
        private FacebookCallback<LoginResult> callback;

        void setCallback(FacebookCallback<LoginResult> callback) {
            this.callback = callback;
        }

        void iniciarLogin() {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, callback);
            LoginManager.getInstance().logInWithReadPermissions(this, PERMISOS);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
