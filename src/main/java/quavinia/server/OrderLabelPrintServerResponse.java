/*
 * Redirect-style response for order label printing that adds no fields, only its class name and
 * type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderLabelPrintServerResponse extends SoldaRiaRedirectServerResponse {

    public OrderLabelPrintServerResponse() {

        className = "OrderLabelPrintServerResponse";
    }

    @Override
    public Type getClassType() {

        return OrderLabelPrintServerResponse.class;
    }
}
