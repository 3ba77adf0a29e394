/*
 * Request carrying the order being booked in under the orderGoodsInRequest method.
 */
package quavinia.server;

import java.lang.reflect.Type;

import quavinia.order.Order;

public class OrderGoodsInServerRequest extends ServerRequest {

    // 1 property to condition for Gson
    private Order order;

    public OrderGoodsInServerRequest() {

        className = "OrderGoodsInServerRequest";
        method = "orderGoodsInRequest";

        // Null until setOrder is called, so anyone calling getOrder must handle a missing order.
        order = null;
    }

    @Override
    public Type getClassType() {

        return  OrderGoodsInServerRequest.class;
    }

    public Order getOrder() { return this.order; }
    public void setOrder(Order order) { this.order = order; }
}
