/*
 * Response to an order message, with no fields beyond its class name and type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderMessageServerResponse extends ServerResponse {

    public OrderMessageServerResponse() {

        className = "OrderMessageServerResponse";

    }

    @Override
    public Type getClassType() {

        return OrderMessageServerResponse.class;
    }
}
