/*
 * Message request about one order line, giving its order id and carrying the line itself; it
 * extends MessageServerRequest rather than ServerRequest directly.
 */
package quavinia.server;

import java.lang.reflect.Type;

import quavinia.order.OrderLine;

public class OrderItemMessageServerRequest extends MessageServerRequest {

    // 2 properties to condition for Gson
    private String orderId;
    private OrderLine orderLine;

    public OrderItemMessageServerRequest() {

        className = "OrderItemMessageServerRequest";
        method = "orderItemMessageRequest";

        orderId = "";
        // orderLine starts null and orderId starts empty until the setters run.
        orderLine = null;
    }

    @Override
    public Type getClassType() {

        return  OrderItemMessageServerRequest.class;
    }

    public String getOrderId() { return this.orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public OrderLine getOrderLine() { return this.orderLine; }
    public void setOrderLine(OrderLine orderLine) { this.orderLine = orderLine; }
}
