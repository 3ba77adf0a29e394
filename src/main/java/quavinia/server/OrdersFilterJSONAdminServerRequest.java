/*
 * Request with no fields of its own for the orders filter JSON admin call, setting only its class
 * and method names.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrdersFilterJSONAdminServerRequest extends ServerRequest {

    public OrdersFilterJSONAdminServerRequest() {

        className = "OrdersFilterJSONAdminServerRequest";
        method = "ordersFilterJSONAdminRequest";
    }

    @Override
    public Type getClassType() {

        return  OrdersFilterJSONAdminServerRequest.class;
    }
}
