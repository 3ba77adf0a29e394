/*
 * Options for listing users: the company (default -1), the sort key, a limit of 20 and whether
 * disabled users are included.
 */
package quavinia.api;

public class GetUsersRequest {

    public static String SORT_NAME = "name";

    public int companyid = -1;
    public String sort = GetUsersRequest.SORT_NAME;
    public int limit = 20;
    public boolean includeDisabled = true;
}
