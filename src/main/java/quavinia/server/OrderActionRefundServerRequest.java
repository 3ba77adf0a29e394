/*
 * Request carrying the order to refund under the orderActionRefundRequest method.
 */
package quavinia.server;

import java.lang.reflect.Type;

import quavinia.order.Order;

public class OrderActionRefundServerRequest extends ServerRequest {

    // 1 property to condition for Gson
    private Order order;

    public OrderActionRefundServerRequest() {

        className = "OrderActionRefundServerRequest";
        method = "orderActionRefundRequest";

        // Null until setOrder is called, so anyone calling getOrder must handle a missing order.
        order = null;
    }

    @Override
    public Type getClassType() {

        return  OrderActionRefundServerRequest.class;
    }

    public Order getOrder() { return this.order; }
    public void setOrder(Order order) { this.order = order; }
}
