// Stand-in for Google Maps' SupportMapFragment: its view is an empty frame (no renderer); the
// GoogleMap it hands out keeps its state in memory. getMapAsync callbacks run on the main looper once
// the view exists, as in Maps.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pendientes = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout vista = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap(inflater.getContext(), this);
        }
        entregarPendientes();
        return vista;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendientes.add(callback);
        if (map != null) {
            entregarPendientes();
        }
    }

    private void entregarPendientes() {
        if (pendientes.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendientes);
        pendientes.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
