/*
 * Request carrying a Firebase token string, empty by default; className and getClassType both
 * identify this request type.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class FirebaseTokenDataRequest extends QuaviNiaRequest {

    private String firebaseToken = "";

    public FirebaseTokenDataRequest() {
        this.className = "FirebaseTokenDataRequest";
    }

    public Type getClassType() {
        return FirebaseTokenDataRequest.class;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
