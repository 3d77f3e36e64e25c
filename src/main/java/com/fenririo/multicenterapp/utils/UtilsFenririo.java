package com.fenririo.multicenterapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenririo.multicenterapp.R;
import com.fenririo.multicenterapp.base.GlobalAppFenriRio;
import com.fenririo.multicenterapp.dialog.DialogoConfirmacion;
import com.brirolin.appconfig.base.IDialogoConfirmarOkCancel;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;

/**
 * General helpers of the app: screen units, bitmap decoding, keyboard, text, device and sharing.
 */
public class UtilsFenririo {

    private static final String PAQUETE_FACEBOOK = "com.facebook.katana";

    /**
     * Converts dp to pixels for the device density, e.g. 5 dp on a 320 dpi screen gives 10 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Decodes the encoded image in data, subsampled by the largest power of two that keeps both
     * sides at or above reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromData(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Hides the soft keyboard from the view that has the focus; with no focused view it is not
     * showing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Removes the accents and other combining marks, e.g. "Miércoles" gives "Miercoles" and "ñ"
     * gives "n".
     */
    public static String stripAccents(Context context, String texto) {
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static String getIMEI(Context context) {
        return GlobalAppFenriRio.getImei(context);
    }

    /**
     * The current date and time of the device.
     */
    public static Date obtnerFechaActual() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Items of the sex spinner: the placeholder at 0, female at 1 and male at 2, the positions
     * SuscripcionFragment maps to "F" and "M".
     */
    public static String[] getSexo(Context context) {
        return context.getResources().getStringArray(R.array.sexo);
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens the app's page in the Play Store app, or in the browser when the store is not
     * installed.
     */
    public static void openPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sends the image to the Facebook app to post it. When Facebook is not installed, a dialog
     * shown in fragmentManager offers to install it from the Play Store.
     */
    public static void compartirImagenEnFacebook(final Context context, FragmentManager fragmentManager, Bitmap bitmap) {
        try {
            context.getPackageManager().getPackageInfo(PAQUETE_FACEBOOK, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DialogoConfirmacion dialogo = DialogoConfirmacion.showAlert(new IDialogoConfirmarOkCancel() {
                @Override
                public void aceptar(Parcelable parcelable) {
                    openPlayStore(context, PAQUETE_FACEBOOK);
                }

                @Override
                public void cancelar() {

                }
            }, context.getString(R.string.aviso), context.getString(R.string.leyenda_facebook), null,
                    context.getString(R.string.instalar), context.getString(R.string.cancelar));
            dialogo.show(fragmentManager, "");
            return;
        }

        // The image goes through the media store, where Facebook can read it.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "compartir", null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PAQUETE_FACEBOOK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        context.startActivity(intent);
    }
}
