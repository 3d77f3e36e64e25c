package com.fenririo.multicenterapp.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.fenririo.multicenterapp.base.GlobalAppFenriRio;

/**
 * Applies the application's shared typefaces (loaded by GlobalAppFenriRio.onCreate) to text views.
 * Null views are skipped, and nothing changes while the typeface is not loaded yet.
 */
public class LetraUtils {

    public static void setRegularTypeFace(TextView... textViews) {
        asignarTypeFace(GlobalAppFenriRio.regular, textViews);
    }

    public static void setBoldTypeFace(TextView... textViews) {
        asignarTypeFace(GlobalAppFenriRio.bold, textViews);
    }

    public static void setLightTypeFace(TextView... textViews) {
        asignarTypeFace(GlobalAppFenriRio.light, textViews);
    }

    private static void asignarTypeFace(Typeface typeface, TextView... textViews) {
        if (typeface == null) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }
}
