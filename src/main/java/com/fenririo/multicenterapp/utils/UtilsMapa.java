package com.fenririo.multicenterapp.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fenririo.multicenterapp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.brirolin.appconfig.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Map helpers for the stores screen: distance labels, camera placement and the route line.
 */
public class UtilsMapa {

    /**
     * Padding in pixels around the route when the camera frames it.
     */
    private static final int PADDING_RUTA = 100;

    /**
     * Meters below 1000 read as whole meters ("850 m"), longer distances as kilometers formatted
     * by Utils.doubleToStringFormater ("12.50 km"). A point without a computed distance yet (no
     * location fix) gives an empty text.
     */
    public static String distanceToString(Float meters) {
        if (meters == null) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        return Utils.doubleToStringFormater(meters / 1000.0) + " km";
    }

    /**
     * Moves the camera straight to the point at the given zoom.
     */
    public static void situarMapa(GoogleMap googleMap, LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Draws the route from origen to destino on the polyline the caller added to the map, and
     * frames both ends.
     */
    public static void trazarRuta(Context context, GoogleMap googleMap, Polyline polyline, LatLng origen, LatLng destino) {
        List<LatLng> puntos = new ArrayList<>();
        puntos.add(origen);
        puntos.add(destino);
        polyline.setPoints(puntos);
        polyline.setColor(ContextCompat.getColor(context, R.color.colorAzul));
        polyline.setWidth(context.getResources().getDimension(R.dimen.ancho_ruta));

        LatLngBounds bounds = new LatLngBounds.Builder().include(origen).include(destino).build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, PADDING_RUTA));
    }
}
