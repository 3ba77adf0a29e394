/*
 * Device message request with no fields of its own. Its two TYPE constants, which are not final,
 * name cache update kinds for stock and orders.
 */
package quavinia.app;

import java.lang.reflect.Type;

public class DeviceMessageDataRequest extends MessageDataRequest {

    public static String TYPE_STOCK_CACHE_UPDATE = "STOCK_CACHE_UPDATE";
    public static String TYPE_ORDER_CACHE_UPDATE = "ORDER_CACHE_UPDATE";

    public DeviceMessageDataRequest() {
        this.className = "DeviceMessageDataRequest";
    }

    public Type getClassType() {
        return DeviceMessageDataRequest.class;
    }

}
