/*
 * Activity base that owns one ImageFetcher, created in the inicializarVariables hook and sized to
 * half the larger screen side, with an image cache in a named subfolder. The lifecycle overrides
 * keep the fetcher in step with the activity: pause sets exit-early and flushes the cache, resume
 * clears exit-early, and destroy closes the cache.
 */
package com.brirolin.appconfig.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.brirolin.appconfig.BitmapsManager.ImageCache;
import com.brirolin.appconfig.BitmapsManager.ImageFetcher;

public abstract class BaseActivityFlyer extends BaseActivity {
	/**
	 * Default cache subfolder; subclasses can return another name from getNameFolderCache.
	 */
	private static final String IMAGE_CACHE_DIR = "thumbs";
	protected ImageFetcher mImageFetcher;
	
	@Override
	protected void inicializarVariables(Bundle savedInstanceState) {
		init();
	} 
	
	private void init() {
		int withImageDefault = getWithImageDefault();
		// The fetcher must exist before setNameFolderCache runs, because that method skips
		// registering the cache while mImageFetcher is null.
		mImageFetcher = new ImageFetcher(this, withImageDefault);
		setNameFolderCache(getNameFolderCache());
    }
	
	public ImageFetcher getmImageFetcher(){
		return mImageFetcher;
	}
	
	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	public void setNameFolderCache(String folder) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, folder);

        // Memory cache size is given as a fraction, here a quarter.
        cacheParams.setMemCacheSizePercent(0.25f); 

        if (mImageFetcher != null) {
        	mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		}
	}

    // Half of the larger screen dimension
    public int getWithImageDefault(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // For a 1080 by 1920 screen this gives 1920 / 2 = 960 pixels; integer division drops the
        // half pixel of an odd size.
        return (height>width?height:width)/2;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mImageFetcher != null) {
			mImageFetcher.setPauseWork(false);
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
	}
	
	public String getNameFolderCache() {
		return IMAGE_CACHE_DIR;
	}
}
