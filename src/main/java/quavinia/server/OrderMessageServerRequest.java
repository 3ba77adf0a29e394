/*
 * Message request about a whole order, carrying the order's id and its details.
 */
package quavinia.server;

import java.lang.reflect.Type;

import quavinia.order.Order;

public class OrderMessageServerRequest extends MessageServerRequest {

    /**
     * Message type names offered as public static strings. Nothing in this class reads them, and
     * because they are static they are not serialized.
     */
    public static String TYPE_ORDER_SCANNED = "ORDER_SCANNED";
    public static String TYPE_ORDER_CORRECT = "ORDER_CORRECT";

    // 2 properties to condition for Gson
    private String orderId;
    private Order orderInfo;

    public OrderMessageServerRequest() {

        className = "OrderMessageServerRequest";
        method = "orderMessageRequest";

        orderId = "";
        // orderInfo starts null, while orderId starts empty.
        orderInfo = null;
    }

    @Override
    public Type getClassType() {

        return  OrderMessageServerRequest.class;
    }

    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }
    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }
}
