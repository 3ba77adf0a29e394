/*
 * Request with no fields of its own for the generate-JSON dynamic forms admin call; it carries
 * only the inherited base request fields and its class and method names.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class DynamicFormsGenerateJSONAdminServerRequest extends ServerRequest {

    // 0 properties to condition for Gson
    public DynamicFormsGenerateJSONAdminServerRequest() {

        className = "DynamicFormsGenerateJSONAdminServerRequest";
        method = "dynamicFormsGenerateJSONAdminRequest";
    }

    @Override
    public Type getClassType() {

        return  DynamicFormsGenerateJSONAdminServerRequest.class;
    }
}
