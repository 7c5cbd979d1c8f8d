/*
 * Loads the app's two bundled typefaces from assets; each call creates a new Typeface rather than
 * returning a cached one.
 */
package com.belnorel.app.android.Font;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {


    public static Typeface Iransans_light(Context act) {
        return Typeface.createFromAsset(act.getAssets(), "iransans_light.ttf");
    }

    public static Typeface Iransans_bold(Context act) {
        return Typeface.createFromAsset(act.getAssets(), "iransans_bold.ttf");
    }
}
