/*
 * Callback that receives a Connector response body, which may be null.
 */
package com.belnorel.app.android.Connector;

public abstract class Result {
    public abstract void run(String res);
}
