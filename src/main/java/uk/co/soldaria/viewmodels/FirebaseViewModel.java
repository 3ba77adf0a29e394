/*
 * Connects the device to Firebase in two ways: it registers the messaging token with the backend,
 * and it signs into Firebase Auth with a custom token issued for the device's company.
 * registerDevice returns a live data that an async REST call fills once the token arrives.
 * requireCurrentUser starts a background sequence only when no user is signed in: it fetches a
 * company id if the stored one is 0, requests a custom token for that id, then starts the sign-in.
 * The company id is kept in application preferences so later sign-ins reuse it.
 */
package uk.co.soldaria.viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import quavinia.app.DeviceCompanyDataRequest;
import quavinia.app.DeviceCompanyDataResponse;
import quavinia.app.FirebaseTokenDataRequest;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.RestClient;

public class FirebaseViewModel extends ViewModel {

    private final RestClient restClient;
    private final Executor executor;

    @Inject
    FirebaseViewModel(Executor executor, RestClient restClient) {
        this.executor = executor;
        this.restClient = restClient;
    }

    public LiveData<JsonObject> registerDevice() {
        // Nothing is ever posted here when the token lookup fails or yields an empty token, so
        // observers then receive no value at all.
        MutableLiveData<JsonObject> resp = new SingleLiveEvent<>();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!TextUtils.isEmpty(token)) {
                FirebaseTokenDataRequest request = new FirebaseTokenDataRequest();
                request.setFirebaseToken(token);
                restClient.firebaseToken(request).executeAsync(resp);
            }
        });

        return resp;
    }

    public FirebaseUser getCurrentUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser();
    }

    public void requireCurrentUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            // Runs off the calling thread because signInFirebase does blocking network calls.
            executor.execute(this::signInFirebase);
        }
    }

    private void signInFirebase() {
        try {
            Application application = Application.getInstance();

            // requestCompanyId also returns 0 when the server gives no response, so 0 can be
            // stored and the lookup repeats on the next sign-in.
            if (application.getCompanyId() == 0) {
                application.putPreference("companyId", requestCompanyId());
            }

            // Read back after the preference write, so a freshly fetched id is the one sent.
            int companyId = application.getCompanyId();
            JsonObject response = getCustomFirebaseToken(companyId);
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // The returned sign-in task is not awaited, so sign-in completes after this method
            // returns.
            auth.signInWithCustomToken(response.get("value").getAsString());
        } catch (IOException ex) {
            // An HTTP error status surfaces here as an IOException from getInputStream and is only
            // printed, leaving the user signed out.
            ex.printStackTrace();
        }
    }

    private int requestCompanyId() {
        DeviceCompanyDataRequest request = new DeviceCompanyDataRequest();
        DeviceCompanyDataResponse deviceCompanyDataResponse = restClient.deviceCompany(request).execute();
        if (deviceCompanyDataResponse != null) {
            return deviceCompanyDataResponse.getCompanyId();
        }
        return 0;
    }


    /**
     * Sends a POST with body {"companyid": companyId} and Basic authorization, and parses the
     * whole reply as a JsonObject. The caller reads the token from its value property.
     */
    public static JsonObject getCustomFirebaseToken(final int companyId) throws IOException  {
        URL url = new URL("https://backend.example/admin/api/getcustomfirebasetoken");

        JsonObject obj = new JsonObject();
        obj.addProperty("companyid",companyId);

        Gson gson = new Gson();
        String json = gson.toJson(obj);
        byte[] post = json.getBytes("UTF-8");
        // Wrapping the connection lets Firebase Performance record this request.
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        String usernameAndPassword = "API_USERNAME:API_PASSWORD";
        // NO_WRAP keeps the encoded credentials on one header line.
        conn.addRequestProperty("Authorization", "Basic " + android.util.Base64.encodeToString(usernameAndPassword.getBytes(), android.util.Base64.NO_WRAP));
        conn.setRequestProperty("Content-Type", "application/json");
        // The length is the UTF-8 byte count, not the character count, matching exactly what is
        // written below.
        conn.addRequestProperty("Content-Length", Long.toString(post.length));
        try {
            try (DataOutputStream os = new DataOutputStream(conn.getOutputStream())) {
                os.write(post);
                os.flush();
            }

            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                return gson.fromJson(reader, JsonObject.class);
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }




}
