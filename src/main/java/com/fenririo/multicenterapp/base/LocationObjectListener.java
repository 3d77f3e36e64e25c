/*
 * Wraps fused location updates from Google Play services around one static GoogleApiClient and one
 * LocationRequest shared by all instances. create() builds the client, or registers this instance
 * on the existing one, and connects when it is idle. onConnected rebuilds the shared request from
 * this instance's settings and starts updates if a start was asked for earlier.
 * startLocationUpdates can be called before or after the connection: pendingRequest records a
 * start that must wait for onConnected, and isRequesting records active updates. A suspended
 * connection turns active updates back into a pending start.
 */
package com.fenririo.multicenterapp.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationObjectListener
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Both fields are static and shared by all instances. The first instance to call create()
     * registers its context with the client; each one that calls create() registers its callbacks.
     */
    private static GoogleApiClient googleApiClient;
    /**
     * Rebuilt from an instance's settings in each onConnected, so a setter called later takes
     * effect only on the next connection.
     */
    private static LocationRequest locationRequest;
    private long timeIntervalInMillis;
    private long timeFastestIntervalInMillis;
    private float SmallestDisplacement;
    /**
     * True when a start must wait for the next onConnected: it was asked for before connecting, or
     * updates were active when the connection was suspended.
     */
    private boolean pendingRequest;

    private int priority;
    private static final String TAG = "LocationService";
    /**
     * Stops requestLocationUpdates from running twice. stopLocationUpdates removes updates only
     * while it is true.
     */
    private boolean isRequesting;
    private LocationListener locationListener;

    private Context context;

    public LocationObjectListener(
            Context context,
            LocationListener listener) {
        // Defaults: interval 1000 ms, fastest interval 5000 ms, no minimum displacement, high
        // accuracy.
        timeIntervalInMillis = 1000;
        timeFastestIntervalInMillis = 5000;
        SmallestDisplacement = 0;
        pendingRequest = false;
        isRequesting = false;
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY;

        this.context = context;
        locationListener = listener;
    }

    public LocationObjectListener(
            Context context,
            LocationListener listener,
            long timeIntervalInMillis,
            long timeFastestIntervalInMillis,
            float SmallestDisplacement, int priority) {
        // The defaults are set first and then overwritten by the arguments below.
        this.timeIntervalInMillis = 1000;
        this.timeFastestIntervalInMillis = 5000;
        this.SmallestDisplacement = 0;
        pendingRequest = false;
        isRequesting = false;
        this.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;

        this.context = context;
        this.locationListener = listener;

        this.priority = priority;
        this.SmallestDisplacement = SmallestDisplacement;
        this.timeFastestIntervalInMillis = timeFastestIntervalInMillis;
        this.timeIntervalInMillis = timeIntervalInMillis;
    }

    public Location getLastLocation() {
        // Needs create() to have built the static client first. Returns null while the client is
        // not connected.
        if (googleApiClient.isConnected()) {
            return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }

        return null;
    }

    public void create() {
        // If Play services are unavailable, the result is only logged: no client is connected, and
        // any start stays pending.
        int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
        if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
            // The first instance builds the client. Later instances add their callbacks to it, so
            // each one receives onConnected.
            if (googleApiClient == null)
                googleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            else
                googleApiClient.registerConnectionCallbacks(this);

            // connect() is called only when the client is neither connected nor connecting.
            if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        } else {
            Log.e(TAG, "unable to connect to google play services.");

        }
    }

    /**
     * Like the other setters, this is read only by createLocationRequest, which runs in
     * onConnected.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSmallestDisplacement(float SmallestDisplacement) {
        this.SmallestDisplacement = SmallestDisplacement;
    }

    public void setTimeFastestIntervalInMillis(long timeFastestIntervalInMillis) {
        this.timeFastestIntervalInMillis = timeFastestIntervalInMillis;
    }

    public void setTimeIntervalInMillis(long timeIntervalInMillis) {
        this.timeIntervalInMillis = timeIntervalInMillis;
    }

    protected void createLocationRequest() {
        // The request is created once and then changed in place, so the last instance to connect
        // sets its values.
        if (locationRequest == null)
            locationRequest = new LocationRequest();
        locationRequest.setInterval(timeIntervalInMillis);
        locationRequest.setFastestInterval(timeFastestIntervalInMillis);
        locationRequest.setSmallestDisplacement(SmallestDisplacement);
        locationRequest.setPriority(priority);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected");
        createLocationRequest();
        if (pendingRequest)
            startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onDisconnected");
        stopLocationUpdates();
        // The suspended client dropped the updates: they are asked again in onConnected.
        if (isRequesting) {
            isRequesting = false;
            pendingRequest = true;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed");
        stopLocationUpdates();
    }

    /**
     * Starting the location updates
     */
    public void startLocationUpdates() {

        // Both coarse and fine permission are required. If either is missing, updates stop and
        // nothing is left pending.
        if (ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {

            stopLocationUpdates();
            return;
        }

        // There are three cases. Connected and idle: updates are requested. Not connected: a
        // pending start is recorded. Connected and already requesting: nothing happens.
        if (googleApiClient != null && googleApiClient.isConnected() && !isRequesting) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, locationListener);
            isRequesting = true;
            pendingRequest = false;
        } else if (googleApiClient == null || !googleApiClient.isConnected()) {
            pendingRequest = true;
        }
    }

    /**
     * Stopping location updates
     */
    public void stopLocationUpdates() {
        // Acts only while connected and requesting. In any other case both flags stay as they are,
        // so a pending start survives.
        if (googleApiClient != null && googleApiClient.isConnected() && isRequesting) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    googleApiClient, locationListener);
            isRequesting = false;
            pendingRequest = false;
        }

    }
}
