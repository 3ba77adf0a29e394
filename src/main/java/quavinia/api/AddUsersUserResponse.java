/*
 * Holds the result for one user in a multi-user add. setFromUser copies the added flag, the errors
 * and the user from a single-add response.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class AddUsersUserResponse {

    public boolean added = false;
    public Object[] errors;
    public AppUserPinDetail user;

    public void setFromUser(AddUserResponse addSingleUserResponse) {
        this.added = addSingleUserResponse.added;
        this.errors = addSingleUserResponse.errors;
        this.user = addSingleUserResponse.user;
    }
}
