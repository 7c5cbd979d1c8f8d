/*
 * A dialog with a horizontal progress bar, shown while the next page of a list loads.
 */
package com.belnorel.app.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class LoaderMore extends Dialog {

    public LoaderMore(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        setContentView(bar);
        setCancelable(false);
    }
}
