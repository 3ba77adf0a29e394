package quavinia.api;

/**
 * The company id is a string here, unlike the int ids in other requests.
 */
public class GetDynamicFormRequest {

    public String companyid;  //DOC: Company ID.

}
