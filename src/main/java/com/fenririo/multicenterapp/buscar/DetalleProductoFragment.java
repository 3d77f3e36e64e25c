/*
 * Shows one product passed in the fragment arguments and offers actions on it.
 * inicializarVariables reads the product and a screen mode, and instaciarIGU wires the buttons and
 * then fills the views through cargarDetalleProducto. That method decodes the Base64 image once
 * and caches the bitmap on the product. The Facebook, WhatsApp and image-dialog actions all reuse
 * that cached bitmap. The availability row posts the product code as JSON and lists the returned
 * stores in a dialog.
 */
package com.fenririo.multicenterapp.buscar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.BaseFenririoPrincipalFragment;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;
import com.fenririo.multicenterapp.base.MenuOpcion;
import com.fenririo.multicenterapp.base.ModoTitulo;
import com.fenririo.multicenterapp.constantes.Constantes;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.fenririo.multicenterapp.dialog.DialogoImagen;
import com.fenririo.multicenterapp.dialog.DialogoTiendas;
import com.fenririo.multicenterapp.entidades.Parametro;
import com.fenririo.multicenterapp.entidades.Producto;
import com.fenririo.multicenterapp.entidades.Tienda;
import com.fenririo.multicenterapp.rest.ObtenerTiendaRest;
import com.fenririo.multicenterapp.utils.LetraUtils;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;
import com.brirolin.appconfig.annotations.XMLReference;
import com.brirolin.appconfig.base.IDialogoConfirmarOkCancel;
import com.brirolin.socialnet.whatsapp.WhatsappNet;

import java.util.ArrayList;

public class DetalleProductoFragment extends BaseFenririoPrincipalFragment implements View.OnClickListener {


    /**
     * Argument keys shared with callers; ScannerFragment fills both, passing 1 for KEY_TIPO.
     */
    public static final String KEY_PRODUCTO = "key_producto";
    public static final String KEY_TIPO = "key_tipo";
    @XMLReference(idRes = R.id.img_producto)
    private ImageView imagen;
    @XMLReference(idRes = R.id.lbl_producto_titulo)
    private TextView lblTitulo;

    @XMLReference(idRes = R.id.lbl_producto_descripcion)
    private TextView lblDescripcion;

    @XMLReference(idRes = R.id.lbl_producto_precio)
    private TextView lblPrecio;

    @XMLReference(idRes = R.id.lbl_producto_codigo)
    private TextView lblCodigo;

    @XMLReference(idRes = R.id.btn_whatsapp)
    ImageButton btnWhatsapp;

    @XMLReference(idRes = R.id.btn_facebook)
    ImageButton btnFace;

    @XMLReference(idRes = R.id.btn_url)
    ImageButton btnUrl;

    @XMLReference(idRes = R.id.ly_producto_disponibilidad)
    private LinearLayout lyDisponibilidad;


    private ConfigCoreFenriRio configCore;
    private Producto producto;
    private Constantes cons = new Constantes();
    /**
     * Stays -1 when no arguments or no KEY_TIPO were given; only the value 1 changes behaviour, in
     * onResume.
     */
    private int tipo = -1;

    @Override
    protected void inicializarVariables(Bundle savedInstanceState) {
        super.inicializarVariables(savedInstanceState);
        configCore = new ConfigCoreFenriRio(getContext());
        Bundle b = getArguments();
        if (b != null) {
            // producto may stay null. cargarDetalleProducto and every click handler check for that
            // before using it.
            producto = b.getParcelable(KEY_PRODUCTO);
            tipo = b.getInt(KEY_TIPO, -1);
        }
    }

    @Override
    protected void instaciarIGU(Bundle savedInstanceState, View view) {
        super.instaciarIGU(savedInstanceState, view);
        btnUrl.setOnClickListener(this);
        btnFace.setOnClickListener(this);
        btnWhatsapp.setOnClickListener(this);
        lyDisponibilidad.setOnClickListener(this);
        cargarDetalleProducto();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode 1 is set by ScannerFragment, so the inherited barcode-search icon is hidden and
        // disabled when the detail screen was opened from a scan.
        if (tipo == 1) {  //Esconder
            imgBusquedaBarra.setVisibility(View.INVISIBLE);
            imgBusquedaBarra.setEnabled(false);
        }
    }

    @Override
    protected ModoTitulo getTipoTitulo() {
        return ModoTitulo.BACK_LOGO_ICON_BARRA;
    }

    @Override
    protected MenuOpcion getMenuOpcion() {
        return MenuOpcion.BUSCAR;
    }


    private void cargarDetalleProducto() {

        if (producto == null) {
            return;
        }
        lblTitulo.setText(producto.getNombreProducto());
        lblDescripcion.setText(producto.getDescripcionProducto());
        lblCodigo.setText(producto.getCodProducto());

        byte[] data;
        try {
            // A non-numeric price makes parseDouble throw; the catch leaves lblPrecio with its
            // layout text, and the image and URL steps below still run. For a price of "150", the
            // label reads "Bs. " followed by 150 as Utils.doubleToStringFormater renders it.
            String precio = "Bs. " + Utils.doubleToStringFormater(Double.parseDouble(producto.getPrecio()));
            lblPrecio.setText(precio);
        } catch (Exception e) {
            e.printStackTrace();
        }


        LetraUtils.setBoldTypeFace(lblTitulo);
        try {
            // The bitmap is decoded only on the first load and stored on the product, so reloading
            // the view or sharing does not decode the Base64 again. The 200, 200 arguments are the
            // size passed to the sampled decoder. A null image string throws on isEmpty, is
            // caught, and leaves the ImageView unchanged.
            if (producto.getImgBitmap() == null) {
                if (!producto.getImagen().isEmpty()) {
                    data = Base64.decode(producto.getImagen(), Base64.DEFAULT);
                    producto.setImgBitmap(UtilsFenririo.decodeSampledBitmapFromData(data, 200, 200));
                }

                imagen.setImageBitmap(producto.getImgBitmap());
            } else {
                imagen.setImageBitmap(producto.getImgBitmap());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button is shown only for a URL of 8 or more characters, so a 7-character or null URL
        // hides it.
        if (producto.getUrl() != null && producto.getUrl().length() >= 8) {
            btnUrl.setVisibility(View.VISIBLE);
        } else {
            btnUrl.setVisibility(View.GONE);
        }
    }


    /**
     * Needs the bitmap cached by cargarDetalleProducto. Nothing here decodes it on demand.
     */
    private void shareFacebook() {
        if (producto == null || producto.getImgBitmap() == null) {
            Toast.makeText(getContext(), "Imagen no diponible, intente mas tarde.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Bitmap bitmap = producto.getImgBitmap();

            UtilsFenririo
                    .compartirImagenEnFacebook(getContext(), getFragmentManager(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Ocurrio un error al procesar la imagen. Intente mas tarde.", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareWhatsapp() {
        if (producto == null || producto.getImgBitmap() == null) {
            Toast.makeText(getContext(), "Imagen no diponible, intente mas tarde.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String texto = producto.getNombreProducto() + " \n";
            // The asterisks and underscores are WhatsApp's bold and italic markup. A product named
            // "Taladro" priced "150" gives "Taladro \n*_Precio:_* *_Bs._* *_150_* \n".
            texto += "*_Precio:_* *_Bs._* " + styleNegritaCursiva(producto.getPrecio()) + " \n";
            Bitmap b = producto.getImgBitmap();
            WhatsappNet.shareImage(getContext(), b, texto);
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure while sharing is treated as WhatsApp being unavailable, and the dialog's
            // accept button opens the Play Store page for the com.whatsapp package.
            DialogoConfirmacion dialogo = DialogoConfirmacion.showAlert(new IDialogoConfirmarOkCancel() {
                @Override
                public void aceptar(Parcelable obj) {
                    UtilsFenririo.openPlayStore(DetalleProductoFragment.this.getContext(), "com.whatsapp");
                }

                @Override
                public void cancelar() {

                }
            }, "Aviso", getString(R.string.leyenda_whatsapp), null, "Instalar", "Cancelar");
            dialogo.show(getFragmentManager(), "");


        }
    }

    private void onClickDisponibilidad() {
        if (producto == null) return;
        Parametro param = new Parametro(producto.getCodProducto());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(param);

        // The anonymous subclass receives the store list once the POST completes. An empty list
        // gets a one-button message dialog instead of an empty store dialog.
        ObtenerTiendaRest obtenerTiendaRest = new ObtenerTiendaRest(getContext(), json) {
            @Override
            public void onSuccessObtenerTienda(ArrayList<Tienda> tiendas) {
                if (!tiendas.isEmpty()) {
                    DialogoTiendas d = DialogoTiendas.showAlert(tiendas);
                    d.show(DetalleProductoFragment.this.getFragmentManager(), "");
                } else {
                    //Se muestra mensaje de confirmacion
                    DialogoConfirmacion d = DialogoConfirmacion.showAlert(null, "Mensaje", "No se encontraron resultados.", null, "Aceptar", "");
                    d.show(DetalleProductoFragment.this.getFragmentManager(), "");
                }

            }
        };
        // The string is the progress text passed to callPost while the request runs.
        obtenerTiendaRest.callPost("Obteniendo Tiendas...");
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch below handles only this screen's four
        // views.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_facebook:
                shareFacebook();
                break;
            case R.id.btn_whatsapp:
                shareWhatsapp();
                break;
            case R.id.btn_url:
                try {

                    // The URL button opens the cached product image in DialogoImagen, not the URL;
                    // any exception, such as producto being null here, shows the toast instead.
                    new DialogoImagen(getActivity(), producto.getImgBitmap());
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Url no disponible", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ly_producto_disponibilidad:
                onClickDisponibilidad();
                break;
        }
    }

    public String styleNegritaCursiva(String texto) {
        return "*_" + texto + "_*";
    }

    @Override
    protected String getScreenLabel() {
        return "Detalle Producto";
    }

    @Override
    protected int viewResource() {
        return R.layout.fragment_producto_detalle;
    }
}
