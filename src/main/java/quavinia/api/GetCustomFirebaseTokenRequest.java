/*
 * Request naming a company, by an int id defaulting to 0, for a custom Firebase token.
 */
package quavinia.api;

public class GetCustomFirebaseTokenRequest {

    public int companyid = 0;

    public int getCompanyID() {
        return companyid;
    }
}
