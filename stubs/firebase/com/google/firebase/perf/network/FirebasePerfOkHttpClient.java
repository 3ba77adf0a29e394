// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (com.google.firebase.perf.network): hands the call
// on to OkHttp and records nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
