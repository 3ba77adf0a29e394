/*
 * Request body that names a company id and the user record to edit.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class EditUserRequest {

    public int companyid;
    public AppUserPinDetail user;

    public AppUserPinDetail getUser() {
        return user;
    }
}
