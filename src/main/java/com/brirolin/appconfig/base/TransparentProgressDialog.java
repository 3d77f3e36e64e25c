package com.brirolin.appconfig.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirolin.appconfig.R;

/**
 * Dialog without frame or title that shows one image spinning around its center while it is
 * showing.
 */
public class TransparentProgressDialog extends Dialog {

	private ImageView imagen;

	public TransparentProgressDialog(Context context, int drawableRes) {
		super(context, R.style.TransparentProgressDialog);
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wlmp);
		setTitle(null);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imagen = new ImageView(context);
		imagen.setImageResource(drawableRes);
		layout.addView(imagen, params);
		addContentView(layout, params);
	}

	@Override
	public void show() {
		super.show();
		// One turn every 3 s, repeated until the dialog is dismissed.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(3000);
		imagen.startAnimation(anim);
	}

	@Override
	public void dismiss() {
		imagen.clearAnimation();
		super.dismiss();
	}
}
