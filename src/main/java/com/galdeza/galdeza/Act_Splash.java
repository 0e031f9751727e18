/*
 * Forwards at once to Act_Home and finishes itself, so Back from the home screen does not come
 * back here.
 */
package com.galdeza.galdeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, and the restart target of the server switch: it opens the home screen.
 */
public class Act_Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Act_Splash.this, Act_Home.class));
        finish();
    }
}
