/*
 * A TextView that applies the bold asset typeface when it is constructed; it has only the
 * two-argument constructor used by XML inflation.
 */
package com.belnorel.app.android.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class iransans_bold_text  extends TextView {
    public iransans_bold_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "iransans_bold.ttf"));
    }

}
