/*
 * Request with no fields of its own; it only records its className and returns its class type.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class DeviceCompanyDataRequest extends QuaviNiaRequest {

    public DeviceCompanyDataRequest() {
        this.className = "DeviceCompanyDataRequest";
    }

    public Type getClassType() {
        return DeviceCompanyDataRequest.class;
    }

}
