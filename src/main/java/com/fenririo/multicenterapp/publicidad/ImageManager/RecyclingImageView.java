package com.fenririo.multicenterapp.publicidad.ImageManager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RecyclingImageView that loads its own image by url through the app's ImageManager.
 */
public class RecyclingImageView extends com.brirolin.appconfig.BitmapsManager.RecyclingImageView {

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at url: at once when it is in memory, otherwise once it is downloaded.
     */
    public void loadImage(String url) {
        ImageManager.loadImage(url, this);
    }
}
