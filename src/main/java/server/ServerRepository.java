/*
 * Talks to the backend with blocking HttpURLConnection calls. Each public method reads its
 * settings on the caller's thread, starts its own thread for the request, and posts exactly one
 * callback through the main looper. fetchServers walks the address list and keeps the first
 * parseable answer in the settings store. submitFeedback posts a form to the server domain.
 * request, encode and onMainThread are the shared protected helpers, which subclasses such as
 * IspRepository reuse.
 */
package server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.py.eu.models.IspInfo;
import com.py.eu.models.RespRegister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.settings.AppSettings;

/**
 * The backend over HTTP: the server fetch goes to the server list from the remote config, the
 * feedback to its server domain. Work runs off the main thread; callbacks come on the main thread.
 */
public abstract class ServerRepository {
    /**
     * Store key for the parsed RespRegister; code that reads the registration back must use this
     * same key.
     */
    public static final String REGISTER_KEY = "resp_register";

    public interface IspCallback {
        void onFailure();

        void onSuccess(IspInfo ispInfo);
    }

    public interface ServerCallback {
        void onFailure();

        void onSuccess();
    }

    public interface FeedbackCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * Tries each stored server address in turn and stores the first answer.
     */
    public static void fetchServers(Context context, String userKey, String androidId, ServerCallback callback) {
        // Read once on the calling thread, before the worker starts. An empty list means the loop
        // never runs and the caller gets onFailure.
        ArrayList<String> addresses = AppSettings.getItemList();
        new Thread(() -> {
            for (String address : addresses) {
                try {
                    // Both ids are URL-encoded, so a null becomes an empty value and a key "a b"
                    // is sent as "a+b".
                    String body = request(address + "?uid=" + encode(userKey) + "&did=" + encode(androidId), null);
                    RespRegister resp = new Gson().fromJson(body, RespRegister.class);
                    // Gson gives null for an empty body, so an empty 200 answer counts as a miss
                    // and the loop moves on to the next address.
                    if (resp != null) {
                        AppSettings.getStore().putObject(REGISTER_KEY, resp);
                        onMainThread(callback::onSuccess);
                        // Returning here skips the failure callback, so each call reports exactly
                        // once.
                        return;
                    }
                } catch (Exception e) {
                    // try the next address
                }
            }
            // Reached only when every address threw, answered with a non-200 code or gave an empty
            // body.
            onMainThread(callback::onFailure);
        }).start();
    }

    public static void submitFeedback(String name, String email, FeedbackCallback callback) {
        String domain = AppSettings.getServerDomain();
        new Thread(() -> {
            try {
                // The response body is ignored: any 200 is success, and any other code throws into
                // onFailure.
                request(domain + "/feedback", "name=" + encode(name) + "&email=" + encode(email));
                onMainThread(callback::onSuccess);
            } catch (Exception e) {
                onMainThread(callback::onFailure);
            }
        }).start();
    }

    /**
     * Mapping null to an empty string keeps URLEncoder from throwing on a missing field.
     */
    protected static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    protected static void onMainThread(Runnable r) {
        // The callback is always posted, never run inline, even when the caller is on the main
        // thread; under Robolectric it runs only when the main looper is idled.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * GET, or POST of the form when there is one; anything but 200 throws.
     */
    protected static String request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds, so a silent server fails the call after
        // at most about 20 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (form != null) {
                // Enabling output turns the request into a POST; without a form it stays the
                // default GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the code sends the request; anything but 200, even 204, throws
            // IOException("HTTP 204").
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The whole body is buffered in memory, then decoded as UTF-8.
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on both the success and the error paths, so no connection is left open.
            connection.disconnect();
        }
    }
}
