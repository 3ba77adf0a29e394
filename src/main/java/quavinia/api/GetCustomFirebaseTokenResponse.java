/*
 * Response carrying a Firebase token and an account string, both empty until assigned.
 */
package quavinia.api;

public class GetCustomFirebaseTokenResponse extends APIResponse {

    public String firebaseToken = "";
    public String firebaseAccount = "";

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getFirebaseAccount() {
        return firebaseAccount;
    }

}
