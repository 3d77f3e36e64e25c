// Stand-in for Google Maps' CameraUpdateFactory. Zoom follows Maps' scale: at zoom z the world is
// 256 * 2^z dp wide (Web Mercator).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera updates resolved only when applied, against the map's size and density; a bounds
 * update is centred in Mercator space, so its centre latitude is not the plain average, and takes
 * the smaller of the width and height zooms, kept between 0 and 21.
 */
public final class CameraUpdateFactory {
    private static final float ZOOM_MAXIMO = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition aplicar(CameraPosition actual, int anchoPx, int altoPx, float densidad) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom));
    }

    /** Centres the bounds and takes the largest zoom that shows them inside the map less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate() {
            @Override
            CameraPosition aplicar(CameraPosition actual, int anchoPx, int altoPx, float densidad) {
                if (anchoPx == 0 || altoPx == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                            + "Most likely, layout has not yet occured for the map view.");
                }
                double ySur = mercatorY(bounds.southwest.latitude);
                double yNorte = mercatorY(bounds.northeast.latitude);
                LatLng centro = new LatLng(latitudDeMercatorY((ySur + yNorte) / 2),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);

                double fraccionAncho = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double fraccionAlto = (yNorte - ySur) / (2 * Math.PI);
                double anchoDp = Math.max(1, anchoPx - 2 * paddingPx) / densidad;
                double altoDp = Math.max(1, altoPx - 2 * paddingPx) / densidad;
                double zoom = ZOOM_MAXIMO;
                if (fraccionAncho > 0) {
                    zoom = Math.min(zoom, log2(anchoDp / (256 * fraccionAncho)));
                }
                if (fraccionAlto > 0) {
                    zoom = Math.min(zoom, log2(altoDp / (256 * fraccionAlto)));
                }
                return new CameraPosition(centro, (float) Math.max(0, zoom));
            }
        };
    }

    private static double mercatorY(double latitud) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitud) / 2));
    }

    private static double latitudDeMercatorY(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
    }

    private static double log2(double valor) {
        return Math.log(valor) / Math.log(2);
    }
}
