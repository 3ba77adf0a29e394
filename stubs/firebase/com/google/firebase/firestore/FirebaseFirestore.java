// Stand-in for Cloud Firestore's client (com.google.firebase.firestore.FirebaseFirestore): documents and collections
// are read from the server stand-in (stubs/server), which computes them from its own data and serves them at
// https://firestore.googleapis.com/firestore/<path>; the JVM's jdk.net.hosts.file points that host at this machine.
// A snapshot listener long-polls its path and hears each change of the data, on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

public class FirebaseFirestore {

    private static final String BASE_URL = "https://firestore.googleapis.com/firestore/";

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firestore");
        thread.setDaemon(true);
        return thread;
    });

    private static FirebaseFirestore sInstance;

    public static synchronized FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /**
     * The server's answer for path: {"version": n, ...the document or collection}. With since >= 0 the server
     * answers once its data has moved past that version (or after a while with the same version).
     */
    static JsonObject fetch(String path, long since) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path + "?since=" + since).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(60000);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Delivers the first snapshot of path and then each one whose content differs from the last delivered. While
     * the server can't be reached it tries again each second, without an event, as Firestore does offline.
     */
    static <T> ListenerRegistration listen(String path, Function<JsonObject, T> snapshot, EventListener<T> listener) {
        AtomicBoolean removed = new AtomicBoolean();
        Handler mainThread = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            long version = -1;
            JsonObject delivered = null;
            while (!removed.get()) {
                try {
                    JsonObject answer = fetch(path, version);
                    version = answer.remove("version").getAsLong();
                    if (!answer.equals(delivered)) {
                        delivered = answer;
                        T value = snapshot.apply(answer);
                        mainThread.post(() -> {
                            if (!removed.get()) {
                                listener.onEvent(value, null);
                            }
                        });
                    }
                } catch (IOException e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        });
        return () -> removed.set(true);
    }
}
