/*
 * Empty response for a device message that only supplies its class type; success is not set here.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

public class DeviceMessageDataResponse extends QuaviNiaResponse {

    public DeviceMessageDataResponse() {
    }

    public Type getClassType() {
        return DeviceMessageDataResponse.class;
    }

}
