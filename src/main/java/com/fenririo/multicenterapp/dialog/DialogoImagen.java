package com.fenririo.multicenterapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenririo.multicenterapp.R;

/**
 * Shows a bitmap full width in a dialog as soon as it is built. A tap on the image or outside it
 * closes the dialog.
 */
public class DialogoImagen extends Dialog implements View.OnClickListener {

    public DialogoImagen(Activity activity, Bitmap bitmap) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_imagen);
        ImageView imagen = (ImageView) findViewById(R.id.img_dialogo_imagen);
        imagen.setImageBitmap(bitmap);
        imagen.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
