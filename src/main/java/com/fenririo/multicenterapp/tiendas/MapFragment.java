package com.fenririo.multicenterapp.tiendas;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment of the stores screen. It keeps the GoogleMap it hands out through getMapAsync and,
 * once a listener is set, tells it when the map has not come up within TIEMPO_ESPERA.
 */
public class MapFragment extends SupportMapFragment {

	/**
	 * Milliseconds the map has to be ready after setListener before the listener hears
	 * onTimeExpiredMapNotInstanceYet.
	 */
	private static final long TIEMPO_ESPERA = 10000;

	private OnMapReadyListener listener;
	private GoogleMap googleMap;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable verificarMapa = new Runnable() {
		@Override
		public void run() {
			if (googleMap == null && listener != null) {
				listener.onTimeExpiredMapNotInstanceYet();
			}
		}
	};

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	@Override
	public void getMapAsync(final OnMapReadyCallback callback) {
		super.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				handler.removeCallbacks(verificarMapa);
				callback.onMapReady(map);
			}
		});
	}

	/**
	 * googleMap is the map the caller already holds; null while it is still waiting for one, in
	 * which case the wait is timed.
	 */
	public void setListener(OnMapReadyListener listener, GoogleMap googleMap) {
		this.listener = listener;
		this.googleMap = googleMap;
		handler.removeCallbacks(verificarMapa);
		handler.postDelayed(verificarMapa, TIEMPO_ESPERA);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(verificarMapa);
		super.onDestroy();
	}

	public interface OnMapReadyListener {
		void onTimeExpiredMapNotInstanceYet();
	}
}
