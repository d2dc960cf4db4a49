// Stand-in for Google Maps' MapsInitializer: nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static void initialize(Context context) {
    }
}
