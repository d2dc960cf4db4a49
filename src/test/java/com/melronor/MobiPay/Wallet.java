package com.melronor.MobiPay;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.SimpleCancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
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

    /** Posts JSON to the server replacement as the app does; returns the whole reply. */
    public static JSONObject post(String path, String... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(start() + "app/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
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

    /** Waits out the requests still in flight, so that no reply reaches the next test; then lets requests through. */
    public static void settle() throws Exception {
        try {
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            unreachable(false);
        }
    }

    /** Fails each request of the app before it connects, as a dropped network does. */
    private static final SimpleMiddleware DOWN = new SimpleMiddleware() {
        @Override
        public Cancellable getSocket(GetSocketData data) {
            data.connectCallback.onConnectCompleted(new ConnectException("unreachable"), null);
            return SimpleCancellable.COMPLETED;
        }
    };

    /** While on, the app's requests fail, so their handlers get a null result. */
    public static void unreachable(boolean on) {
        AsyncHttpClient c = Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient();
        c.getMiddleware().remove(DOWN);
        if (on) c.insertMiddleware(DOWN);
    }

    /**
     * The phone's media provider, as far as a camera intent and a gallery pick need it: an app that
     * targets 28 has the file uri it hands the camera scanned into a content uri. Keeps the paths it
     * was given. A query finds a row with no file path (DATA null), as scoped storage gives.
     */
    public static class Media extends ContentProvider {
        public final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scanned.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[projection.length]);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static Media media() {
        return Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }
}
