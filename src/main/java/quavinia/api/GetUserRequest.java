/*
 * Request for one user by document id; companyid is -1 until it is set.
 */
package quavinia.api;

public class GetUserRequest {

    public int companyid = -1;
    public String documentid;

}
