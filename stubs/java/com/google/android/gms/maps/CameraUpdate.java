// Stand-in for Google Maps' CameraUpdate: a camera move, applied to the current position and the
// map's size in pixels. Made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition aplicar(CameraPosition actual, int anchoPx, int altoPx, float densidad);
}
