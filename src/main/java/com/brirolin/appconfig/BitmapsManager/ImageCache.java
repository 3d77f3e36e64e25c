package com.brirolin.appconfig.BitmapsManager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image cache keyed by url: a memory LruCache of decoded images plus a disk folder that keeps
 * the downloaded files.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	private static final String TAG_RETAIN_FRAGMENT = "ImageCache_";

	// Default memory cache size in kilobytes
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

	// Default disk cache size in bytes
	private static final long DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB

	private final ImageCacheParams mCacheParams;
	private final LruCache<String, BitmapDrawable> mMemoryCache;
	private final Object mDiskCacheLock = new Object();
	private boolean mDiskCacheAbierto;

	public ImageCache(ImageCacheParams cacheParams) {
		mCacheParams = cacheParams;
		mMemoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Kilobytes, as memCacheSize
				int kb = value.getBitmap().getByteCount() / 1024;
				return kb == 0 ? 1 : kb;
			}
		};
		initDiskCache();
	}

	/**
	 * Returns the cache kept by a retained fragment of fm for the params' folder, so that it
	 * survives the recreation of the activity; creates both the first time.
	 */
	public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		String tag = TAG_RETAIN_FRAGMENT + cacheParams.folder;
		RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(tag);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			fragmentManager.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
		}
		ImageCache imageCache = retainFragment.getImageCache();
		if (imageCache == null) {
			imageCache = new ImageCache(cacheParams);
			retainFragment.setImageCache(imageCache);
		}
		return imageCache;
	}

	/**
	 * (Re)opens the disk folder, creating it when missing.
	 */
	public void initDiskCache() {
		synchronized (mDiskCacheLock) {
			if (!mCacheParams.diskCacheDir.exists()) {
				mCacheParams.diskCacheDir.mkdirs();
			}
			mDiskCacheAbierto = true;
		}
	}

	public void addBitmapToCache(String url, BitmapDrawable value) {
		mMemoryCache.put(url, value);
	}

	public BitmapDrawable getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	/**
	 * The file that holds (or will hold) the download of url, or null while the disk cache is
	 * closed.
	 */
	public File getDiskCacheFile(String url) {
		synchronized (mDiskCacheLock) {
			if (!mDiskCacheAbierto) {
				return null;
			}
			return new File(mCacheParams.diskCacheDir, hashKeyForDisk(url));
		}
	}

	/**
	 * Trims the disk folder to its size, deleting the least recently written files first.
	 */
	public void flush() {
		synchronized (mDiskCacheLock) {
			File[] archivos = mCacheParams.diskCacheDir.listFiles();
			if (archivos == null) {
				return;
			}
			long total = 0;
			for (File archivo : archivos) {
				total += archivo.length();
			}
			Arrays.sort(archivos, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			for (int i = 0; i < archivos.length && total > mCacheParams.diskCacheSize; i++) {
				total -= archivos[i].length();
				if (!archivos[i].delete()) {
					Log.w(TAG, "No se pudo borrar " + archivos[i]);
				}
			}
		}
	}

	/**
	 * Flushes the disk folder and stops using it until initDiskCache. The memory cache stays.
	 */
	public void close() {
		flush();
		synchronized (mDiskCacheLock) {
			mDiskCacheAbierto = false;
		}
	}

	/**
	 * MD5 of the url in hex, usable as a file name.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * Parameters of an ImageCache: the disk folder (under the app's cache folder) and the sizes.
	 */
	public static class ImageCacheParams {
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
		public final String folder;
		public final File diskCacheDir;

		public ImageCacheParams(Context context, String folder) {
			this.folder = folder;
			this.diskCacheDir = new File(context.getCacheDir(), folder);
		}

		/**
		 * Memory cache size as a share of the maximum heap, for example 0.25f for a quarter.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Headless fragment kept across activity recreation that holds the cache.
	 */
	public static class RetainFragment extends Fragment {
		private ImageCache mImageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}

		public void setImageCache(ImageCache imageCache) {
			mImageCache = imageCache;
		}

		public ImageCache getImageCache() {
			return mImageCache;
		}
	}
}
