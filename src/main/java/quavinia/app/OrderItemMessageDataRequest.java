package quavinia.app;

import java.lang.reflect.Type;

import quavinia.order.OrderLine;

/**
 * Message sent to Server upon individual OrderLine activity, e.g. user manually overrides, etc.
 */
public class OrderItemMessageDataRequest extends MessageDataRequest
{
    // item message types
    public static String TYPE_ITEM_MANUAL_OVERRIDE = "ITEM_MANUAL_OVERRIDE"; // item has been manually overridden
    public static String TYPE_ITEM_SCAN_CORRECT = "ITEM_SCAN_CORRECT"; // item has scanned correctly
    public static String TYPE_ITEM_SCAN_INCORRECT = "ITEM_SCAN_INCORRECT"; // item has scanned incorrectly
    public static String TYPE_ITEM_SCAN_OVERSCAN = "ITEM_SCAN_OVERSCAN"; // item has overscanned
    public static String TYPE_ITEM_SCAN_UNDO = "ITEM_SCAN_UNDO"; // item has been rolled back
    public static String TYPE_ITEM_SCAN_VERIFICATION = "ITEM_SCAN_VERIFICATION"; // stock item needs verification
    public static String TYPE_ITEM_VIEW_DETAIL = "ITEM_VIEW_DETAIL"; // item detail has been viewed

    private String orderId;
    private OrderLine orderLine; // the item that the message refers to

    /**
     * orderId starts blank and orderLine null, unlike requests that pre-build their payload, so
     * readers of getOrderLine must allow for null until it is set.
     */
    public OrderItemMessageDataRequest()
    {
        className = "OrderItemMessageDataRequest";
        orderId = "";
        orderLine = null;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderItemMessageDataRequest.class;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public OrderLine getOrderLine()
    {
        return orderLine;
    }

    /**
     * Stores the given OrderLine itself, not a copy, so later edits to it also change this
     * message.
     */
    public void setOrderLine(OrderLine orderLine)
    {
        this.orderLine = orderLine;
    }
}
