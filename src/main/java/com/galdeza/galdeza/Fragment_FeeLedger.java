package com.galdeza.galdeza;

import android.app.Fragment;

/**
 * A module screen that the home screen opens; the app sets out nothing it shows.
 */
public class Fragment_FeeLedger extends Fragment {
}
