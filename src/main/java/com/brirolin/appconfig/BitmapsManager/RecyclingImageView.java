package com.brirolin.appconfig.BitmapsManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for images that ImageFetcher loads: it lets go of its image when it leaves the
 * window, while the image itself stays in the ImageCache for the next time it is shown.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
