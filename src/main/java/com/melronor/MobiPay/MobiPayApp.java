/*
 * Application entry point that sets up Prefs once at startup, before any activity can read or
 * write it.
 */
package com.melronor.MobiPay;

import android.app.Application;

import com.melronor.MobiPay.helper.Prefs;

public class MobiPayApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
    }
}
