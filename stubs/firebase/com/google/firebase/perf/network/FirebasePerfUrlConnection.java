// Stand-in for Firebase Performance Monitoring's URLConnection wrapper (com.google.firebase.perf.network): returns
// the connection as it is and records nothing.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
