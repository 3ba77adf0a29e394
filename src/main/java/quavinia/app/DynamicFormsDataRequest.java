/*
 * Request with no fields of its own; it only records its className and returns its class type.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class DynamicFormsDataRequest extends QuaviNiaRequest {

    public DynamicFormsDataRequest() {
        this.className = "DynamicFormsDataRequest";
    }

    public Type getClassType() {
        return DynamicFormsDataRequest.class;
    }

}
