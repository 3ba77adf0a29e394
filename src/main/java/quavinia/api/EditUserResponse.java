/*
 * Edit result; setUser stores the user and also marks modified true, which stays false until then.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class EditUserResponse extends APIResponse {

    AppUserPinDetail user;
    boolean modified = false;

    public void setUser(AppUserPinDetail user) {
        this.modified = true;
        this.user = user;
    }
}
