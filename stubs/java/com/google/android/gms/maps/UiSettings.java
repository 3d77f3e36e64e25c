// Stand-in for Google Maps' UiSettings: the map's on-screen controls (drawn by nobody here).
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
