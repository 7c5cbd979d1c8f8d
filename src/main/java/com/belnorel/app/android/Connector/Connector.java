/*
 * Runs one GET request on AsyncTask's thread-pool executor, appending the caller's query string to
 * a fixed endpoint, and hands the response to a Result on the UI thread. An optional loader dialog
 * is shown while the request runs and is dismissed when it finishes. An AsyncTask instance can
 * execute only once, so callers create a new Connector for each request.
 */
package com.belnorel.app.android.Connector;

import android.content.Context;
import android.os.AsyncTask;

import com.belnorel.app.android.Views.Loader;
import com.belnorel.app.android.Views.LoaderMore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Connector extends AsyncTask<String, Void, String> {
    Result res;
    Loader loader;
    LoaderMore loaderMore;
    Context cont;

    public void Start(Context cont, String post, Result res) {

        this.res = res;
        this.cont = cont;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post);

    }
    public void LoadMore(Context cont, String post, Result res , boolean show) {

        this.res = res;
        this.cont = cont;
        // Showing the loader after execute is still in time, because onPostExecute is posted to
        // the main thread, which is busy running this call.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post);
        if (show){
            loaderMore = new LoaderMore(cont);
            loaderMore.show();
        }


    }

    public void Start(Context cont, String post, Result res, boolean show) {

        this.res = res;
        this.cont = cont;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post);
        if (show){
            loader = new Loader(cont);
            loader.show();
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... strings) {
        try {

            // The endpoint is a setting, so runs and tests can point it at another server.
            URL url = new URL(System.getProperty("belnorel.endpoint", "https://music.example/wp-admin/admin-ajax.php") + "?action=cma&" + strings[0]);


            // The reader is closed even when reading fails.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(url.openStream()))) {

                // Only the first line of the body is returned.
                return in.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a malformed URL or a network error, passes null to the callback.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (res != null) res.run(s);
        if (loader != null) loader.cancel();
        if (loaderMore != null) loaderMore.cancel();
    }
}
