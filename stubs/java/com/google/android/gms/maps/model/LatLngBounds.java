// Stand-in for Google Maps' LatLngBounds: the smallest box holding the included points.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Maps rejects southwest north of northeast; no check here.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double sur = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.POSITIVE_INFINITY;
        private double este = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            sur = Math.min(sur, point.latitude);
            norte = Math.max(norte, point.latitude);
            // Unlike Maps, never wraps across the 180th meridian.
            oeste = Math.min(oeste, point.longitude);
            este = Math.max(este, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (Double.isInfinite(sur)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
