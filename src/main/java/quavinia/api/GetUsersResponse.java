/*
 * Response holding users as an Object array built from the given list.
 */
package quavinia.api;

import java.util.ArrayList;

import quavinia.AppUserPinDetail;

public class GetUsersResponse extends APIResponse {

    Object[] users;

    public void setUsers(ArrayList<AppUserPinDetail> users) {
        this.users = users.toArray();
    }
}
