/*
 * Response for a single-user lookup that records whether a user was found.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class GetUserResponse extends APIResponse {

    AppUserPinDetail user;
    boolean found = false;

    public void setUser(AppUserPinDetail user) {
        // The user and its document id must be non-null. An empty id still stores the user but
        // leaves found false.
        if (user.getDocumentId().length() > 0) {
            this.found = true;
        }
        this.user = user;
    }

    public boolean getFound() {
        return this.found;
    }

    public AppUserPinDetail getUser() {
        return this.user;
    }
}
