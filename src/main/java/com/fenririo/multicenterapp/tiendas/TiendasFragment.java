/*
 * Android fragment that shows service points on a Google map and in a searchable list, and can
 * draw a route to one of them. inicializarVariables builds the two point lists and the adapter,
 * asks for location permission and adds a child MapFragment. When the map arrives, onMapReady
 * registers this class for map events, and updatePuntos loads the points from PuntoAtencionBL,
 * places the camera, draws markers and refills the list shown by the adapter. consumirPuntos
 * starts a sync from instaciarIGU, and a successful sync triggers updatePuntos again once the map
 * exists. Each location fix recomputes distances and re-sorts both lists, and the first fix with
 * loaded points moves the camera to the nearest point. Marker info windows and list items open a
 * detail fragment, and a click carrying the route-button id draws a route that the next map click
 * removes.
 */
package com.fenririo.multicenterapp.tiendas;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.bl.UserBl;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.rest.ObtenerPuntosMapaRest;
import com.fenririo.multicenterapp.tiendas.bl.PuntoAtencionBL;
import com.fenririo.multicenterapp.tiendas.bl.SingletonPuntosAtencionDB;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;
import com.fenririo.multicenterapp.utils.UtilsMapa;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.IDialogoConfirmarOkCancel;
import com.brirolin.appconfig.base.RecyclerViewBaseAdapter;
import com.brirolin.appconfig.rest.RestClientJar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One instance serves as listener for the map, its markers and info windows, the child
 * MapFragment, the adapter's item clicks and the search icon.
 */
public class TiendasFragment extends BaseFenririoPrincipalFragment implements View.OnClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationChangeListener,
		MapFragment.OnMapReadyListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, RecyclerViewBaseAdapter.OnItemClickListener<PuntoAtencion>, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Icon for points whose estaAbierto is true; the red one below marks the others. Both are
	 * built in onMapReady before any marker is added there.
	 */
	private BitmapDescriptor bitmapDescriptorAzul;
	private BitmapDescriptor bitmapDescriptorRojo;
	private GoogleMap gMap;
	/**
	 * Set by trazarRuta after a route is drawn; onMapClick uses it to redraw all markers once and
	 * then resets it.
	 */
	private boolean isRuta = false;
	private Polyline polyline;
	/**
	 * Latest position from onMyLocationChange; while it is null, situarMapaPuntos frames all
	 * points instead of the nearest one.
	 */
	private Location mLocation;

	@XMLReference(idRes = R.id.drawer_layout)
	private DrawerLayout drawerLayout;

	/**
	 * Every loaded point, sorted by name in updatePuntos and re-sorted by natural order on each
	 * location fix; markers and marker lookups read this list.
	 */
	private ArrayList<PuntoAtencion> puntoAtencionList;
	/**
	 * Filtered points shown in the RecyclerView; the adapter is built over this same instance, so
	 * the code always clears and refills it in place and then notifies the adapter.
	 */
	private ArrayList<PuntoAtencion> puntoAtencionListBusqueda;
	private PuntoAtencionBL puntoAtencionBL;

	@XMLReference(idRes = R.id.recycler_view)
	private RecyclerView recyclerView;
	private TiendasAdapter tiendasAdapter;

	@XMLReference(idRes = R.id.txt_tiendas_buscar)
	private EditText txtBuscar;

	@XMLReference(idRes = R.id.img_busqueda)
	private ImageView imgBusqueda;

	@XMLReference(idRes = R.id.ly_menu)
	private View lyMenu;

	//Tienda mas cercana a una localizacion
	private Location PUNTO_GPS_ACTUAL = null;
	/**
	 * Counts camera moves to the nearest point; once it reaches 1, camara_Tienda_Mas_Cercana does
	 * nothing more, so later fixes don't move the camera.
	 */
	private int PRIMER_ITER_PUNTO_GPS = 0;
	/**
	 * Above this distance in metres to the nearest point, the camera centres on the user instead
	 * of on a point.
	 */
	private int DISTANCIA_MAXIMA = 29800; // metros


	@Override
	protected int viewResource() {
		return R.layout.activity_tiendas;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permisoLocalizacion();
		MapsInitializer.initialize(FacebookSdk.getApplicationContext());
	}

	/**
	 * Builds the adapter over puntoAtencionListBusqueda before anything fills it, then adds the
	 * map fragment; markers can only appear after onMapReady supplies gMap.
	 */
	@Override
	protected void inicializarVariables(Bundle savedInstanceState) {
		super.inicializarVariables(savedInstanceState);
		puntoAtencionBL = new PuntoAtencionBL(getContext());
		puntoAtencionList = new ArrayList<>();
		puntoAtencionListBusqueda = new ArrayList<>();
		tiendasAdapter = new TiendasAdapter(puntoAtencionListBusqueda);

		permisoLocalizacion();
		MapsInitializer.initialize(FacebookSdk.getApplicationContext());
		cargarMapa();
	}


	private static final int MI_PERMISO_LOCATION = 1;

	/**
	 * Returns true below API 23 (install-time permissions) or when both fine and coarse location
	 * are granted. Otherwise it shows the rationale dialog or requests both permissions and
	 * returns false; the answer arrives later in onRequestPermissionsResult.
	 */
	private boolean permisoLocalizacion() {

		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}

		if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED
						&&

						ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
								PackageManager.PERMISSION_GRANTED) {

			return true;
		} else {

			// The cast requires the fragment's context to be its host Activity. A rationale is
			// offered when the user has already denied a request without blocking further prompts.
			if ((ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ||
					ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.ACCESS_COARSE_LOCATION))) {


				cargarDialogoRecomendacion();


			} else {
				// Asked through the fragment, so that its onRequestPermissionsResult hears the answer.
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MI_PERMISO_LOCATION);
			}
			return false;

		}

	}

	/**
	 * Has only a positive button, which requests both permissions again with the same request
	 * code; dismissing the dialog sends no request.
	 */
	public void cargarDialogoRecomendacion() {

		android.support.v7.app.AlertDialog.Builder dialogo = new android.support.v7.app.AlertDialog.Builder(getContext());
		dialogo.setTitle("Permiso de Localizacion");
		dialogo.setMessage("Debe aceptar los permisos de Localizacion");

		dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				requestPermissions(new String[]{
						Manifest.permission.ACCESS_FINE_LOCATION,

						Manifest.permission.ACCESS_COARSE_LOCATION
				}, MI_PERMISO_LOCATION);

			}
		});

		dialogo.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == MI_PERMISO_LOCATION) {
			// Only when exactly two results come back and both are denied; an empty result array
			// or a partial grant leads to nothing.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
				solicitarPermisoManual();
			}
		}

	}

	/**
	 * Choosing "Si" opens the system details screen for this app's package so permissions can be
	 * changed there; any other choice shows a toast and closes the list.
	 */
	private void solicitarPermisoManual() {
		final CharSequence[] opciones = {"Si", "No"};

		AlertDialog.Builder alertOpciones = new AlertDialog.Builder(getContext());
		alertOpciones.setTitle("Desea configurar los permisos de forma manual?");
		alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (!opciones[i].equals("Si")) {
					Toast.makeText(getContext(), "Los permisos no fueron aceptados", Toast.LENGTH_SHORT).show();
					dialogInterface.dismiss();
				} else {
					startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							android.net.Uri.fromParts("package", getContext().getPackageName(), null)));
				}

			}
		});
		alertOpciones.show();
	}


	/**
	 * Wires the search icon, list and text filter, starts the sync, and asks to enable GPS when
	 * the GPS provider is off. Only that provider is checked.
	 */
	@Override
	protected void instaciarIGU(Bundle savedInstanceState, View view) {
		super.instaciarIGU(savedInstanceState, view);
		imgBusqueda.setOnClickListener(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(tiendasAdapter);
		tiendasAdapter.setOnItemClickListener(this);
		txtBuscar.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every character change reruns the whole filter against freshly read points.
				updatePuntosBusqueda(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		consumirPuntos();
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mostrarDialogoEncenderGPS();
		}
	}

	@Override
	protected ModoTitulo getTipoTitulo() {
		return ModoTitulo.BACK_TITULO_ICON_BUSCAR;
	}

	@Override
	protected MenuOpcion getMenuOpcion() {
		return MenuOpcion.TIENDAS;
	}

	@Override
	protected String getScreenLabel() {
		return getString(R.string.tiendas);
	}

	@Override
	public void onTimeExpiredMapNotInstanceYet() {

	}

	/**
	 * Only after a route is shown; actualizarMarcadores clears the map, which also removes the
	 * route polyline.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (isRuta) {
			actualizarMarcadores();
			isRuta = false;
		}
	}

	/**
	 * The icons are created before updatePuntos because aderirMarcador reads them for every
	 * marker.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		gMap = googleMap;

		MapsInitializer.initialize(getContext());

		bitmapDescriptorRojo = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_puntero_rojo));
		bitmapDescriptorAzul = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_puntero));
		if (gMap != null) {


			// Reached only when neither location permission is granted. Returning early skips the
			// my-location layer, the listeners and the initial updatePuntos. gMap is already set,
			// so a later successful sync can still draw points.
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {

				if (!permisoLocalizacion()) {
					return;
				}
			}
			gMap.setMyLocationEnabled(true);

			gMap.setOnMapClickListener(this);
			gMap.setOnMyLocationChangeListener(this);
			gMap.getUiSettings().setMyLocationButtonEnabled(true);
			gMap.setOnMarkerClickListener(this);
			gMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
			gMap.setOnInfoWindowClickListener(this);
			updatePuntos();
		}
	}

	/**
	 * Finds the point by its exact marker position and opens it as if its list item were clicked;
	 * onItemClick ignores the null view.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		PuntoAtencion puntoAtencionLatLng = getPuntoAtencionLatLng(marker.getPosition());
		if (puntoAtencionLatLng != null) {
			onItemClick(null, puntoAtencionLatLng, false);
		} else {
			Toast.makeText(getContext(),"Punto no encontrado.. :/",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rewrites the snippet in the same address&&distance form that aderirMarcador uses, adding " -
	 * " and getTiempo when that value is not null. Returning false keeps the map's default marker
	 * behaviour, centring and showing the info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		PuntoAtencion puntoAtencionLatLng = getPuntoAtencionLatLng(marker.getPosition());
		if (puntoAtencionLatLng == null) {
			return false;
		}
		marker.setSnippet(puntoAtencionLatLng.getDireccion() + "&&" +
				UtilsMapa.distanceToString(puntoAtencionLatLng.getDistanceLocation()) + (puntoAtencionLatLng.getTiempo() != null ? " - " + puntoAtencionLatLng.getTiempo() : ""));

		return false;
	}

	/**
	 * Compares doubles exactly, which matches because markers are placed at getLocation of the
	 * same objects. With duplicate coordinates the first point in the list's current order wins; a
	 * marker not backed by this list gives null.
	 */
	private PuntoAtencion getPuntoAtencionLatLng(LatLng latLng) {
		for (PuntoAtencion puntoAtencion : puntoAtencionList) {
			if (puntoAtencion.getLocation().longitude == latLng.longitude && puntoAtencion.getLocation().latitude == latLng.latitude) {
				return puntoAtencion;
			}
		}
		return null;
	}

	/**
	 * Distances and order update on every fix; the camera step inside runs only on the first one
	 * that has points to compare.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		mLocation = location;
		if (mLocation != null) {
			updateDistanceOnPuntos(new LatLng(this.mLocation.getLatitude(), this.mLocation.getLongitude()));
			camara_Tienda_Mas_Cercana();
		}
	}

	/**
	 * Keeps the strictly smallest integer distance, starting from the first point. For example,
	 * with points at 500, 1200 and 300 m in list order, 500 stays through the first two and 300
	 * replaces it. A 35000 m best exceeds 29800, so the camera centres on the user. An empty list
	 * leaves the counter at 0, so a later fix retries.
	 */
	public void camara_Tienda_Mas_Cercana() {

		if (puntoAtencionList.size() > 0) {

			if (PRIMER_ITER_PUNTO_GPS < 1) {

				LatLng Mcercana = null;
				PUNTO_GPS_ACTUAL = mLocation;
				//cualquier vector con una latitud y longitud para la primera iteracion

				Location PUNTO1 = new Location("puntoPrimero");
				PUNTO1.setLatitude(Double.valueOf(puntoAtencionList.get(0).getLatitud()));
				PUNTO1.setLongitude(Double.valueOf(puntoAtencionList.get(0).getLongitud()));
				// The starting best is the first store, PUNTO1. A store replaces it only when it
				// is strictly closer.
				int distanciaMasCercana = (int) PUNTO_GPS_ACTUAL.distanceTo(PUNTO1);
				Mcercana = new LatLng(PUNTO1.getLatitude(), PUNTO1.getLongitude());

				Location puntoTiendaAComparar = new Location("puntoTienda");

				for (PuntoAtencion puntoAtencion : puntoAtencionList) {

					puntoTiendaAComparar.setLatitude(Double.valueOf(puntoAtencion.getLatitud()));
					puntoTiendaAComparar.setLongitude(Double.valueOf(puntoAtencion.getLongitud()));

					if (distanciaMasCercana > (int) PUNTO_GPS_ACTUAL.distanceTo(puntoTiendaAComparar)) {
						distanciaMasCercana = (int) PUNTO_GPS_ACTUAL.distanceTo(puntoTiendaAComparar);
						Mcercana = new LatLng(puntoTiendaAComparar.getLatitude(), puntoTiendaAComparar.getLongitude());
					}

				}
				if (Mcercana == null || distanciaMasCercana > DISTANCIA_MAXIMA) {
					Mcercana = new LatLng(PUNTO_GPS_ACTUAL.getLatitude(), PUNTO_GPS_ACTUAL.getLongitude());
					Toast.makeText(getContext(), "Aun no hay tiendas en tu ciudad", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getContext(), "Tienda mas cercana", Toast.LENGTH_LONG).show();

				}

				CameraPosition cp = new CameraPosition.Builder()
						.target(Mcercana)
						.zoom(15)
						.build();

				gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

				// Only this increment stops further recentring; it happens after the camera has
				// moved.
				PRIMER_ITER_PUNTO_GPS = PRIMER_ITER_PUNTO_GPS + 1;

			}
		} else {

			Toast.makeText(getContext(), "[" + puntoAtencionList.size() + "]Esperando datos...", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Adds a new MapFragment into frame_map and registers this class for onMapReady. gMap is
	 * passed to setListener as it stands at call time.
	 */
	public void cargarMapa() {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		MapFragment mapFragment = MapFragment.newInstance();
		mapFragment.getMapAsync(this);
		mapFragment.setListener(this, gMap);
		fragmentTransaction.add(R.id.frame_map, mapFragment).commit();
	}

	/**
	 * Order matters: reload and sort by name, place the camera, draw markers, then copy into the
	 * search list. The copy ignores any text in txtBuscar, so a filter in place is not reapplied
	 * until the text changes.
	 */
	private void updatePuntos() {
		puntoAtencionList.clear();
		// Drops the shared SingletonPuntosAtencionDB instance before obtenerTodos reads the
		// points.
		SingletonPuntosAtencionDB.instancia = null;
		puntoAtencionList.addAll(puntoAtencionBL.obtenerTodos());
		ordenarAlfabeticamente(puntoAtencionList);

		situarMapaPuntos();

		actualizarMarcadores();

		puntoAtencionListBusqueda.clear();
		// The clone is shallow, so both lists hold the same PuntoAtencion objects and share their
		// distance values.
		puntoAtencionListBusqueda.addAll((ArrayList<PuntoAtencion>) puntoAtencionList.clone());
		tiendasAdapter.notifyDataSetChanged();
	}

	/**
	 * Lower-cases and strips accents from both the query and each name, then keeps names
	 * containing the query. For example, "cafe" matches "Café Central", and an empty query keeps
	 * every point. Results are sorted by name, not distance, until the next location fix.
	 */
	private void updatePuntosBusqueda(String textLower) {
		textLower = textLower.toLowerCase();
		textLower = UtilsFenririo.stripAccents(getContext(), textLower);
		ArrayList<PuntoAtencion> aux = new ArrayList<>();
		aux.addAll(puntoAtencionBL.obtenerTodos());
		puntoAtencionListBusqueda.clear();
		for (PuntoAtencion puntoAtencion : aux) {
			if (UtilsFenririo.stripAccents(getContext(), puntoAtencion.getNombre().toLowerCase()).contains(textLower)) {
				puntoAtencionListBusqueda.add(puntoAtencion);
			}
		}
		ordenarAlfabeticamente(puntoAtencionListBusqueda);
		tiendasAdapter.notifyDataSetChanged();
	}

	/**
	 * Lower-cases but doesn't strip accents, so order follows character codes. For example, a name
	 * starting "Á" becomes "á" and sorts after one starting "z".
	 */
	private void ordenarAlfabeticamente(ArrayList<PuntoAtencion> lista) {
		Collections.sort(lista, new Comparator<PuntoAtencion>() {

			@Override
			public int compare(PuntoAtencion p1, PuntoAtencion p2) {
				return p1.getNombre().toLowerCase().compareTo(p2.getNombre().toLowerCase());
			}
		});

	}

	private void actualizarMarcadores() {
		gMap.clear();

		// Markers are added 300 ms after the clear. The runnable reads puntoAtencionList when it
		// runs, so changes made during the delay are reflected; it clears again, so two refreshes
		// within the delay draw each marker once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gMap.clear();
				for (int i = 0; i < puntoAtencionList.size(); i++) {
					// A point with both coordinates empty gets "0.0" written into both fields and
					// no marker. The change persists in the shared objects, so the next refresh
					// draws it at 0,0.
					if (puntoAtencionList.get(i).getLatitud().equals("") && puntoAtencionList.get(i).getLongitud().equals("")) {
						puntoAtencionList.get(i).setLongitud(0d + "");
						puntoAtencionList.get(i).setLatitud(0d + "");
					} else {


						aderirMarcador(puntoAtencionList.get(i));

					}
				}

			}
		}, 300);


	}

	/**
	 * Blue icon unless estaAbierto is false; the snippet joins the address and formatted distance
	 * with "&&". The returned marker isn't kept by any caller here.
	 */
	public Marker aderirMarcador(PuntoAtencion puntoAtencion) {
		MarkerOptions markOp = new MarkerOptions().position(puntoAtencion.getLocation())
				.snippet(puntoAtencion.getDireccion() + "&&" + UtilsMapa.distanceToString(puntoAtencion.getDistanceLocation()))
				.title(puntoAtencion.getNombre()).icon(bitmapDescriptorAzul);


		if (!puntoAtencion.estaAbierto(getContext())) {
			markOp.icon(bitmapDescriptorRojo);
		}

		return gMap.addMarker(markOp);
	}

	/**
	 * Sends the stored points version, wrapped in Parametro and serialised with HTML escaping off,
	 * as the POST body; "Sincronizando..." is passed along as the call's message.
	 */
	private void consumirPuntos() {
		Parametro parametro = new Parametro(UserBl.getPuntosAtencionVersion(getContext()));
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = gson.toJson(parametro);

		ObtenerPuntosMapaRest obtenerPuntosMapaRest = new ObtenerPuntosMapaRest(getContext(), json) {
			@Override
			public void onSuccesPuntos(String detalle, String errorMessage) {
				// detalle and errorMessage are ignored. The points are reloaded from local storage
				// when this callback fires after the map is ready; before that, onMapReady loads them.
				System.out.print("actualizando puntos de atencion...");
				if (gMap != null)
					updatePuntos();
			}
		};
		obtenerPuntosMapaRest.callPost("Sincronizando...");
	}


	/**
	 * The settings button opens the system location settings with a custom transition; cancel does
	 * nothing, and the dialog can be dismissed.
	 */
	private void mostrarDialogoEncenderGPS() {
		DialogoConfirmacion dialogoConfirmacion = DialogoConfirmacion.showAlert(new IDialogoConfirmarOkCancel() {
			@Override
			public void aceptar(Parcelable parcelable) {
				startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				getActivity().overridePendingTransition(R.anim.push_bot_in, R.anim.not_move_out);

			}

			@Override
			public void cancelar() {

			}
		}, getString(R.string.aviso), getString(R.string.encender_gps), null, getString(R.string.ajustes), getString(R.string.cancelar));
		dialogoConfirmacion.setCancelable(true);
		dialogoConfirmacion.show(getFragmentManager(), "");

	}

	/**
	 * Both lists hold the same objects, so each distance is computed twice. The natural order of
	 * PuntoAtencion replaces the alphabetical order set by updatePuntos.
	 */
	private void updateDistanceOnPuntos(LatLng latLng) {
		for (PuntoAtencion puntoAtencion : puntoAtencionList) {
			puntoAtencion.calculateDistance(latLng);
		}
		Collections.sort(puntoAtencionList);

		for (PuntoAtencion puntoAtencion : puntoAtencionListBusqueda) {
			puntoAtencion.calculateDistance(latLng);
		}
		Collections.sort(puntoAtencionListBusqueda);
		tiendasAdapter.notifyDataSetChanged();
	}

	/**
	 * With a fix, it defers to the nearest-point camera. Without one, it zooms to a fixed centre
	 * at level 10 when there are no points, or else fits all points plus that centre with 100 px
	 * padding. Exceptions are only printed; for example, newLatLngBounds throws before the map
	 * view has been laid out.
	 */
	public void situarMapaPuntos() {
		try {
			if (mLocation != null) {

				camara_Tienda_Mas_Cercana();

			} else {

				LatLng centro = new LatLng(-17.78334334, -63.18211555);

				if (puntoAtencionList.isEmpty()) {
					Toast.makeText(getContext(), "No retorno puntos", Toast.LENGTH_SHORT).show();
					UtilsMapa.situarMapa(gMap, centro, 10);
				} else {

					LatLngBounds.Builder builder = new LatLngBounds.Builder();

					for (PuntoAtencion punto : puntoAtencionList) {
						builder.include(new LatLng(Double.valueOf(punto.getLatitud()), Double.valueOf(punto.getLongitud())));
					}

					builder.include(centro);

					LatLngBounds bounds = builder.build();

					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
					gMap.animateCamera(cu);
					gMap.moveCamera(cu);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prefers the map's own location and falls back to the last GPS fix after a permission check.
	 * It clears the map, hands an empty polyline to UtilsMapa.trazarRuta, and shows only the
	 * destination marker until a map click restores the rest.
	 */
	private void trazarRuta(PuntoAtencion puntoAtencion) {

		Location myLocation = gMap.getMyLocation();

		if (myLocation == null) {
			LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {

				Toast.makeText(getContext(), "Permiso Denegados", Toast.LENGTH_SHORT).show();
				return;
			}

			myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (myLocation != null) {

			gMap.clear();
			polyline = gMap.addPolyline(new PolylineOptions());

			LatLng origen = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			LatLng destino = new LatLng(Double.parseDouble(puntoAtencion.getLatitud()), Double.parseDouble(puntoAtencion.getLongitud()));
			UtilsMapa.trazarRuta(getContext(), gMap, polyline, origen, destino);
			aderirMarcador(puntoAtencion);
			isRuta = true;
		} else {
			showAlert(null, "Aviso", "Ruta no disponible para el punto seleccionado", "RutaNoEncontrada");
		}


	}

	/**
	 * Needs internet and an enabled GPS provider. It then presses back and closes the drawer
	 * before drawing; the clicked view's tag must hold the PuntoAtencion.
	 */
	private void onClickTrazarRuta(View view) {

		if (!verificarInternet()) {
			// verificarInternet has already shown the no-internet dialog.
		} else {
			LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mostrarDialogoEncenderGPS();
			} else {
				getActivity().onBackPressed();
				drawerLayout.closeDrawer(lyMenu);
				PuntoAtencion puntoAtencion = (PuntoAtencion) (view.getTag());
				trazarRuta(puntoAtencion);
			}
		}


	}

	/**
	 * Shows the no-internet dialog itself before returning false, so callers only need to stop.
	 */
	public boolean verificarInternet() {
		if (RestClientJar.getInternetState(getContext())) {
			return true;
		} else {
			dialogoNoHayInternet();
		}
		return false;
	}

	public void dialogoNoHayInternet() {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		DialogoConfirmacion dialogNetwork = DialogoConfirmacion.showAlert(null, "Aviso", getString(R.string.leyenda_no_hay_internet), null, "Aceptar", "");
		dialogNetwork.show(fragmentManager, "");
	}

	/**
	 * Passes the point as a Parcelable argument and this fragment as the listener; the host
	 * activity must be a PrincipalActivity.
	 */
	@Override
	public void onItemClick(View view, PuntoAtencion element, boolean isLongClick) {
		TiendasDetalleFragment tiendasDetalleFragment = new TiendasDetalleFragment();
		tiendasDetalleFragment.setListener(this);
		Bundle bundle = new Bundle();
		bundle.putParcelable(TiendasDetalleFragment.KEY_PUNTO_ATENCION, element);
		tiendasDetalleFragment.setArguments(bundle);
		((PrincipalActivity) getActivity()).openDetalleFragment(tiendasDetalleFragment);
	}

	/**
	 * The search icon only opens the drawer lyMenu when it is closed; the route-button id goes to
	 * onClickTrazarRuta.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.img_busqueda:

				if (!drawerLayout.isDrawerOpen(lyMenu)) {
					drawerLayout.openDrawer(lyMenu);
				}

				break;
			case R.id.btn_tienda_detalle_trazar_ruta:
				onClickTrazarRuta(view);
				break;
		}
	}
}
