package com.fenririo.multicenterapp.publicidad.ImageManager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.brirolin.appconfig.BitmapsManager.ImageCache;
import com.brirolin.appconfig.BitmapsManager.ImageFetcher;

/**
 * The app's one image loader: a single ImageFetcher over a single ImageCache, keyed by the image
 * url, shared by every RecyclingImageView of the app. VisorFlyerFragment reads the loaded images
 * back from its memory cache with the same url to share them.
 */
public class ImageManager {

    /**
     * Folder used when a view asks for an image before MenuActivity has called init.
     */
    private static final String CACHE_POR_DEFECTO = "Flyer";

    private static ImageFetcher imageFetcher;

    /**
     * Builds the loader with its cache in the folder cacheName (under the app's cache folder). The
     * first call wins: later calls keep the cache already filled.
     */
    public static synchronized void init(Context context, String cacheName) {
        if (imageFetcher != null) {
            return;
        }
        Context appContext = context.getApplicationContext();

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(appContext, cacheName);
        // A quarter of the memory the app may use, as BaseActivityFlyer gives its cache.
        cacheParams.setMemCacheSizePercent(0.25f);

        ImageFetcher fetcher = new ImageFetcher(appContext, getTamanioImagen(appContext));
        fetcher.addImageCache(cacheParams);
        imageFetcher = fetcher;
    }

    /**
     * The image already loaded for url, or null when it is not in memory.
     */
    public static BitmapDrawable getBitmapDrawableFromMemCache(String url) {
        if (imageFetcher == null) {
            return null;
        }
        return imageFetcher.getImageCache().getBitmapFromMemCache(url);
    }

    static void loadImage(String url, ImageView imageView) {
        init(imageView.getContext(), CACHE_POR_DEFECTO);
        imageFetcher.loadImage(url, imageView);
    }

    /**
     * Half of the larger screen side, e.g. 960 on a 1080x1920 screen: the images come scaled to
     * the screen width and are decoded at about this size.
     */
    private static int getTamanioImagen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.heightPixels, dm.widthPixels) / 2;
    }
}
