/*
 * Response for the order notes log, with no fields beyond its class name and type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderNotesLogServerResponse extends ServerResponse {

    public OrderNotesLogServerResponse() {

        className = "OrderNotesLogServerResponse";

    }

    @Override
    public Type getClassType() {

        return OrderNotesLogServerResponse.class;
    }
}
