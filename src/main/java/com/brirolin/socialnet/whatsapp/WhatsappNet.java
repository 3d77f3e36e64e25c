package com.brirolin.socialnet.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class WhatsappNet {

    private static final String PAQUETE_WHATSAPP = "com.whatsapp";

    /**
     * Sends the image with the text to WhatsApp. Throws PackageManager.NameNotFoundException when
     * WhatsApp is not installed; nothing is sent then.
     */
    public static void shareImage(Context context, Bitmap bitmap, String text) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(PAQUETE_WHATSAPP, 0);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PAQUETE_WHATSAPP);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The image goes through the media store, where WhatsApp can read it.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "compartir", null);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.setType("image/*");
        context.startActivity(intent);
    }
}
