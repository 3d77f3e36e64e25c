package com.brirolin.appconfig.BitmapsManager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by url into ImageViews. A memory hit is shown at once; otherwise a worker thread
 * downloads the image into the cache folder, decodes it scaled to about size x size, keeps it in
 * the cache and shows it on the main thread if the view still wants that url.
 */
public class ImageFetcher {
	private static final String TAG = "ImageFetcher";
	private static final int TIMEOUT = 15000;
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	private static final ExecutorService EJECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	private final Resources mResources;
	private final int mImageWidth;
	private final int mImageHeight;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Last url asked for each view; a result is shown only while it is still the view's url.
	 */
	private final Map<ImageView, String> mPedidos = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private volatile ImageCache mImageCache;
	private volatile boolean mExitTasksEarly = false;
	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();

	public ImageFetcher(Context context, int imageSize) {
		mResources = context.getResources();
		mImageWidth = imageSize;
		mImageHeight = imageSize;
	}

	/**
	 * Uses the cache that fragmentManager keeps for the params' folder.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = ImageCache.getInstance(fragmentManager, cacheParams);
		mImageCache.initDiskCache();
	}

	/**
	 * Uses a cache of its own for the params' folder.
	 */
	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void loadImage(String url, ImageView imageView) {
		String anterior = mPedidos.put(imageView, url);
		BitmapDrawable value = mImageCache != null ? mImageCache.getBitmapFromMemCache(url) : null;
		if (value != null) {
			imageView.setImageDrawable(value);
			return;
		}
		if (anterior != null && !anterior.equals(url)) {
			// A recycled view would keep showing the previous image while this one loads.
			imageView.setImageDrawable(null);
		}
		EJECUTOR.execute(new CargaImagen(url, imageView));
	}

	/**
	 * While true, workers wait before loading (for example during a fling).
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * While true, pending loads end without loading or showing anything.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	public void flushCache() {
		final ImageCache cache = mImageCache;
		if (cache != null) {
			EJECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.flush();
				}
			});
		}
	}

	public void closeCache() {
		final ImageCache cache = mImageCache;
		if (cache != null) {
			EJECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.close();
				}
			});
		}
	}

	private class CargaImagen implements Runnable {
		private final String url;
		private final WeakReference<ImageView> vista;

		CargaImagen(String url, ImageView imageView) {
			this.url = url;
			this.vista = new WeakReference<ImageView>(imageView);
		}

		@Override
		public void run() {
			synchronized (mPauseWorkLock) {
				while (mPauseWork && !mExitTasksEarly) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (mExitTasksEarly || !sigueVigente()) {
				return;
			}
			ImageCache cache = mImageCache;
			BitmapDrawable drawable = cache != null ? cache.getBitmapFromMemCache(url) : null;
			if (drawable == null) {
				Bitmap bitmap = procesarBitmap(url, cache);
				if (bitmap == null) {
					return;
				}
				drawable = new BitmapDrawable(mResources, bitmap);
				if (cache != null) {
					cache.addBitmapToCache(url, drawable);
				}
			}
			final BitmapDrawable resultado = drawable;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageView imageView = vista.get();
					if (imageView != null && !mExitTasksEarly && sigueVigente()) {
						imageView.setImageDrawable(resultado);
					}
				}
			});
		}

		private boolean sigueVigente() {
			ImageView imageView = vista.get();
			return imageView != null && url.equals(mPedidos.get(imageView));
		}
	}

	/**
	 * Downloads url (into the cache folder when there is one) and decodes it scaled to the
	 * fetcher's size. Null when it cannot be downloaded or decoded.
	 */
	private Bitmap procesarBitmap(String url, ImageCache cache) {
		try {
			File archivo = cache != null ? cache.getDiskCacheFile(url) : null;
			if (archivo == null) {
				byte[] datos = descargar(url);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(datos, 0, datos.length, options);
				options.inSampleSize = calcularInSampleSize(options, mImageWidth, mImageHeight);
				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(datos, 0, datos.length, options);
			}
			if (!archivo.exists()) {
				descargarEnArchivo(url, archivo);
			} else {
				// Marks it as recently used for the trimming in ImageCache.flush
				archivo.setLastModified(System.currentTimeMillis());
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(archivo.getPath(), options);
			options.inSampleSize = calcularInSampleSize(options, mImageWidth, mImageHeight);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(archivo.getPath(), options);
			if (bitmap == null) {
				// Not an image: dropped so that the next request downloads it again.
				archivo.delete();
			}
			return bitmap;
		} catch (IOException e) {
			Log.e(TAG, "Error al descargar " + url, e);
			return null;
		}
	}

	private byte[] descargar(String url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copiarDesdeUrl(url, out);
		return out.toByteArray();
	}

	/**
	 * Writes to a temporary file first, so that an interrupted download never leaves a partial
	 * file under the final name.
	 */
	private void descargarEnArchivo(String url, File archivo) throws IOException {
		File temporal = File.createTempFile(archivo.getName(), ".tmp", archivo.getParentFile());
		OutputStream out = new FileOutputStream(temporal);
		try {
			copiarDesdeUrl(url, out);
		} finally {
			out.close();
		}
		if (!temporal.renameTo(archivo)) {
			temporal.delete();
			throw new IOException("No se pudo guardar " + archivo);
		}
	}

	private void copiarDesdeUrl(String url, OutputStream out) throws IOException {
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		conexion.setConnectTimeout(TIMEOUT);
		conexion.setReadTimeout(TIMEOUT);
		try {
			InputStream in = conexion.getInputStream();
			try {
				byte[] buffer = new byte[IO_BUFFER_SIZE];
				int leidos;
				while ((leidos = in.read(buffer)) != -1) {
					out.write(buffer, 0, leidos);
				}
			} finally {
				in.close();
			}
		} finally {
			conexion.disconnect();
		}
	}

	/**
	 * Largest power of two that keeps both sides at least the requested size.
	 */
	private static int calcularInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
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
}
