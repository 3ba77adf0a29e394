/*
 * Request for a refund action on an order. It carries one Order that starts as a new empty Order,
 * so getOrder returns non-null unless setOrder is given null.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;
import quavinia.order.Order;

public class OrderActionRefundDataRequest extends QuaviNiaRequest {

    private Order order;

    public OrderActionRefundDataRequest() {
        this.className = "OrderActionRefundDataRequest";
        this.order = new Order();
    }

    public Type getClassType() {
        return OrderActionRefundDataRequest.class;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

}
