/*
 * Asks ConnectivityManager for the active network on every call, so the answer reflects the moment
 * of asking.
 */
package com.galdeza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, so screens can skip requests when offline.
 */
public class Class_ConnectionDetector {

    private Context context;

    public Class_ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network gives false; connected means a link is up, not
        // that the server answers.
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
