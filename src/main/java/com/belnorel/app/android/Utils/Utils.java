/*
 * Network checks shared by the screens.
 */
package com.belnorel.app.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user with a toast when there is no network.
     */
    public static void check(Activity act) {
        if (!isNetworkAvailable(act)) {
            Toast.makeText(act, "مشکل در اتصال به اینترنت!", Toast.LENGTH_SHORT).show();
        }
    }
}
