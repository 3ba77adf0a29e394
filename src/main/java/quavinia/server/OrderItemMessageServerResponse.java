/*
 * Response to an order item message, with no fields of its own beyond its class name and type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderItemMessageServerResponse extends ServerResponse {

    public OrderItemMessageServerResponse() {

        className = "OrderItemMessageServerResponse";

    }

    @Override
    public Type getClassType() {

        return OrderItemMessageServerResponse.class;
    }
}
