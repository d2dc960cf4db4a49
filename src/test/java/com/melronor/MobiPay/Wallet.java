package com.melronor.MobiPay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import walletserver.WalletServer;

/** Test support: the wallet server replacement, started once in-process, and a wait that runs the main looper. */
public final class Wallet {
    private static String url;

    private Wallet() {
    }

    /** Starts the server on a free port and points the app at it, before ServerConnection is loaded. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            int port = WalletServer.start(0);
            url = "http://127.0.0.1:" + port + "/mobilewallet/";
            System.setProperty("mobipay.server", url);
            System.setProperty("mobipay.geocode", "http://127.0.0.1:" + port + "/maps/api/geocode");
        }
        return url;
    }

    /** Runs the main looper (Ion, Glide and Picasso deliver there) until the condition holds, at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
