// Stand-in for Google Maps' Polyline: a line on the map, its points kept in memory (colour and width are
// drawn by nobody here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points = new ArrayList<>();

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setColor(int color) {
    }

    public void setWidth(float width) {
    }
}
