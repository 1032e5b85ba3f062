/*
 * Loads PoetsenOne-Regular.ttf into the static font on the first construction only; later
 * constructions reuse it, and a failed load leaves font null.
 */
package com.drarirel.tonk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceLoader {
    public static Typeface font;

    public TypefaceLoader(Context context) {
        AssetManager assets = context.getApplicationContext().getAssets();
        if (font == null) {
            try {
                font = Typeface.createFromAsset(assets, "PoetsenOne-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
