package com.drarirel.tonk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceLoader {
    public static Typeface font;

    public TypefaceLoader(Context _context) {
        AssetManager asset_manager = _context.getApplicationContext().getAssets();
        // The font is loaded once per process; later instances reuse the static Typeface. If the
        // load fails, font stays null and the next construction tries again.
        if (font == null) {
            try {
                font = Typeface.createFromAsset(asset_manager, "PoetsenOne-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
