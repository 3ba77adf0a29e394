/*
 * Request with no fields of its own that asks for dynamic forms under the dynamicFormsRequest
 * method name.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class DynamicFormsServerRequest extends ServerRequest {

    // 0 properties to condition for Gson
    public DynamicFormsServerRequest() {

        className = "DynamicFormsServerRequest";
        method = "dynamicFormsRequest";
    }

    @Override
    public Type getClassType() {

        return  DynamicFormsServerRequest.class;
    }
}
