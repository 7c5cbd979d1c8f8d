/*
 * A dialog with a progress spinner, shown while a request runs.
 */
package com.belnorel.app.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class Loader extends Dialog {

    public Loader(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
