/*
 * Request naming a batch and its company, both strings that default to empty.
 */
package quavinia.api;

public class RemoveActiveBatchRequest {

    public String name = "";
    public String companyid = "";

    public String getCompanyID() {
        return companyid;
    }

}
