/*
 * Response holding a list of dynamic form collections. The no-arg constructor starts with an empty
 * list and leaves success unset. The server-response constructor stores the list returned by the
 * server response and sets success true.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.server.DynamicFormsServerResponse;

public class DynamicFormsDataResponse extends QuaviNiaResponse {

    private ArrayList<SoldaRiaFormCollection> dynamicFormCollection;

    public DynamicFormsDataResponse() {
        this.dynamicFormCollection = new ArrayList<SoldaRiaFormCollection>();
    }

    public DynamicFormsDataResponse(DynamicFormsServerResponse dynamicFormsServerResponse) {
        this.dynamicFormCollection = dynamicFormsServerResponse.getDynamicFormCollection();
        this.success = true;
    }

    public Type getClassType() {
        return DynamicFormsDataResponse.class;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this response.
     */
    public ArrayList<SoldaRiaFormCollection> getDynamicFormCollection() {
        return dynamicFormCollection;
    }

}
