/*
 * Takes a one-time snapshot of the device position when it is constructed, and nothing updates it
 * afterwards, so a newer fix needs a new GpsTracker.
 */
package com.melronor.MobiPay.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position from the first enabled provider that has one; 0 when none.
 */
public class GpsTracker {
    private Location location;

    public GpsTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. Once one of them returns a
            // location, the null check skips every later provider, so the first hit is kept.
            for (String provider : locationManager.getProviders(true)) {
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // getLastKnownLocation throws this when location permission is missing. location then
            // stays null, so both getters fall back.
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
