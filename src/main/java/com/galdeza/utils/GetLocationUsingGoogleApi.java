/*
 * Its constructor ignores both the context and the activity and does nothing, so creating one has
 * no effect.
 */
package com.galdeza.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Created and kept by the home screen; nothing in the app reads a location from it.
 */
public class GetLocationUsingGoogleApi {

    public GetLocationUsingGoogleApi(Context context, Activity activity) {
    }
}
