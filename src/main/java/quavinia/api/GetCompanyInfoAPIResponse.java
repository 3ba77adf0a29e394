/*
 * API response carrying a company name and a company id, both as strings, with plain getters and
 * setters.
 */
package quavinia.api;

public class GetCompanyInfoAPIResponse extends APIResponse {

    public String companyname;  //DOC: Company name string
    /**
     * Kept as a String here, while some requests, such as GetCustomFirebaseTokenRequest, use an
     * int company id.
     */
    public String companyid;  //DOC: Company ID.

    public String getCompanyName() {
        return companyname;
    }

    public void setCompanyName(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyId() {
        return companyid;
    }

    public void setCompanyId(String companyid) {
        this.companyid = companyid;
    }

}
