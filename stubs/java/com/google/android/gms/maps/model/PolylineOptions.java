// Stand-in for Google Maps' PolylineOptions: a new line starts empty (points are set on the Polyline).
package com.google.android.gms.maps.model;

public final class PolylineOptions {
}
