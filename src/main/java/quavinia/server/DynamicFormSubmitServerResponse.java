/*
 * Redirect-style response to a dynamic form submit; it adds no fields, only setting its class name
 * and reporting its own class as its type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class DynamicFormSubmitServerResponse extends SoldaRiaRedirectServerResponse {

    // 0 properties to condition for Gson
    public DynamicFormSubmitServerResponse() {

        className = "DynamicFormSubmitServerResponse";
    }

    @Override
    public Type getClassType() {

        return DynamicFormSubmitServerResponse.class;
    }
}
