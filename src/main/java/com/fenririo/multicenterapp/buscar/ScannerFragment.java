/*
 * Scans one barcode at a time with a ZXing DecoratedBarcodeView, posts the scanned text as JSON,
 * and opens DetalleProductoFragment in mode 1 with the returned product. The consultaEnCurso flag
 * is shared by the decode callback, the request's onFinish and onResumeFragment, so decoding is
 * not re-armed while a lookup is in flight. Camera permission is requested when the view is built;
 * a denial leads to an offer to open the app's settings. Lifecycle resume and pause both go
 * through the IFragmentResumePause methods, and accepting the request's error dialog re-arms
 * scanning the same way.
 */
package com.fenririo.multicenterapp.buscar;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.IFragmentResumePause;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.principal.PrincipalActivity;
import com.fenririo.multicenterapp.rest.ObtenerProductoScannerRest;
import com.brirolin.appconfig.base.IDialogoConfirmarSoloAceptar;

import java.util.List;

public class ScannerFragment extends BaseFenririoPrincipalFragment implements IFragmentResumePause, IDialogoConfirmarSoloAceptar {
    /**
     * Set when a code is decoded and cleared 500 ms after the request ends; while true,
     * onResumeFragment does not restart decoding.
     */
    boolean consultaEnCurso = false;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int MI_PERMISO_CAMERA = 1;
    /**
     * Passed to decodeSingle, which delivers one result and stops. Each new scan therefore needs
     * onResumeFragment to call decodeSingle again.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                barcodeScannerView.setStatusText(result.getText());
            }
            consultaEnCurso=true;
            Parametro param = new Parametro(result.getText());

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(param);
            ObtenerProductoScannerRest obtenerProductoRest = new ObtenerProductoScannerRest(getActivity(), json) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // new Handler() posts to the looper of the thread running onFinish. The 500 ms
                    // delay keeps the scanned code visible briefly before clearing it. Clearing
                    // consultaEnCurso does not restart decoding by itself; that happens on the next
                    // onResumeFragment.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            barcodeScannerView.setStatusText("");
                            consultaEnCurso=false;
                        }
                    }, 500L);

                }

                @Override
                public void onSuccessObtenerProducto(Producto producto) {
                    try {

                        Fragment selectedFragment = new DetalleProductoFragment();
                        Bundle b = new Bundle();
                        b.putParcelable(DetalleProductoFragment.KEY_PRODUCTO, producto);
                        b.putInt(DetalleProductoFragment.KEY_TIPO, 1);
                        selectedFragment.setArguments(b);

                        ((PrincipalActivity) ScannerFragment.this.getActivity()).openDetalleFragment(selectedFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            };
            // Registering this fragment as the error-dialog listener makes its aceptar run when
            // the user dismisses a lookup error, which re-arms the scanner.
            obtenerProductoRest.setiDialogoConfirmarErrorLogico(ScannerFragment.this);
            obtenerProductoRest.callPost("Obteniendo producto...");
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
    DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        super.instaciarIGU(savedInstanceState, view);
        // The permission flow starts first, but its result is not awaited, and the scanner view is
        // looked up either way.
        permisoCamara();
        barcodeScannerView = (DecoratedBarcodeView) view.findViewById(R.id.zxing_barcode_scanner);
    }

    private boolean permisoCamara() {
        // Below Android 6.0, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // If the user has denied before, an explanation dialog comes first and its button repeats
        // the request; otherwise the system prompt is shown directly.
        if ((ActivityCompat.shouldShowRequestPermissionRationale(((Activity) getContext()), Manifest.permission.CAMERA))) {
            cargarDialogoRecomendacion();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MI_PERMISO_CAMERA);
        }

        return false;
    }

    public void cargarDialogoRecomendacion() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(getContext());
        dialogo.setTitle("Permiso de Camara");
        dialogo.setMessage("Debe aceptar los permisos de Camara");
        dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MI_PERMISO_CAMERA);
            }
        });
        dialogo.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MI_PERMISO_CAMERA) {
            // An empty result array means the request was interrupted, and it is handled like a
            // denial.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                solicitarPermisoManual();
            }
        }
    }

    private void solicitarPermisoManual() {
        final CharSequence[] opciones = {"Si", "No"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(getContext());
        alertOpciones.setTitle("¿Desea configurar los permisos de forma manual?");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // "Si" opens this app's system settings page, built from a package: URI of the
                // current package name; "No" only shows a toast and closes the list.
                if (opciones[i].equals("Si")) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            android.net.Uri.fromParts("package", getContext().getPackageName(), null)));
                } else {
                    Toast.makeText(getContext(), "Los permisos no fueron aceptados", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        alertOpciones.show();
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_LOGO;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.NONE;
    }

    @Override
    protected String getScreenLabel() {
        return "Scanner";
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_scanner;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle calls route through the interface methods so there is a single place that
        // starts and stops the camera.
        onResumeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast.makeText(getContext(), "TEST-Result", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResumeFragment() {
        try {
             // Decoding restarts only when the activity reports this fragment as visible and no
             // lookup is pending. The catch also covers a host that is not PrincipalActivity and a
             // scanner view that is still null.
             if (((PrincipalActivity) getActivity()).isVisibleFragment(this)&&!consultaEnCurso) {
                // resume restarts the camera preview stopped by onPauseFragment before a new
                // single decode is armed.
                barcodeScannerView.resume();
                barcodeScannerView.decodeSingle(callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseFragment() {

        // barcodeScannerView is assigned in instaciarIGU, so this relies on that having run before
        // the first pause.
        barcodeScannerView.pause();
    }


    @Override
    public void aceptar(Parcelable obj) {
        // Called when the lookup's error dialog is accepted. Scanning resumes only if the 500 ms
        // delay after onFinish has already cleared consultaEnCurso.
        onResumeFragment();
    }
}
