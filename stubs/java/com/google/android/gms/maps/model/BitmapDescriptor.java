// Stand-in for Google Maps' BitmapDescriptor: the image a marker is drawn with. It keeps the Bitmap
// so a test can tell which icon (the blue or the red pin) a marker carries.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
