/*
 * Response returning a list of dynamic form collections.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.app.forms.SoldaRiaFormCollection;

public class DynamicFormsServerResponse extends ServerResponse {

    // 1 property to condition for Gson
    private ArrayList<SoldaRiaFormCollection> dynamicFormCollection;

    public DynamicFormsServerResponse() {

        className = "DynamicFormsServerResponse";

        // Starts empty rather than null and has no setter; the getter returns this same list
        // rather than a copy, so that is the list to fill.
        dynamicFormCollection = new ArrayList<SoldaRiaFormCollection>();
    }

    @Override
    public Type getClassType() {

        return  DynamicFormsServerResponse.class;
    }

    public ArrayList<SoldaRiaFormCollection> getDynamicFormCollection() { return this.dynamicFormCollection; }
}
