/*
 * Redirect-style response to an order refund that adds no fields, only its class name and type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderActionRefundServerResponse extends SoldaRiaRedirectServerResponse {

    public OrderActionRefundServerResponse() {

        className = "OrderActionRefundServerResponse";
    }

    @Override
    public Type getClassType() {

        return OrderActionRefundServerResponse.class;
    }
}
