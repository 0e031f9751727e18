/*
 * Its constructor ignores the context and does nothing, so creating one has no effect.
 */
package com.galdeza.utils;

import android.content.Context;

/**
 * Created and kept by the home screen; nothing in the app reads a location from it.
 */
public class GPSTracker {

    public GPSTracker(Context context) {
    }
}
