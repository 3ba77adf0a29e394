package quavinia.app;

import java.lang.reflect.Type;

import quavinia.order.Order;
import quavinia.order.OrderLine;

/**
 * Message sent to Server upon Order status changes, e.g. scanned, opened,
 */
public class OrderMessageDataRequest extends MessageDataRequest
{
    // custom sorting options
    public static String BATCH_PICK_PICKING = "BATCH_PICK_PICKING"; // batch order sorted into put wall slot

    // order message types
    public static String TYPE_ORDER_CUSTOM = "ORDER_CUSTOM"; // order has been manually updated
    public static String TYPE_ORDER_CLEARED = "ORDER_CLEARED"; // all order items have been unscanned, nothing is correct
    public static String TYPE_ORDER_CORRECT = "ORDER_CORRECT"; // all order items are correct
    public static String TYPE_ORDER_EXIT = "ORDER_EXIT"; // exit order screen
    public static String TYPE_ORDER_PICKING = "ORDER_PICKING"; // order has been opened for picking
    public static String TYPE_ORDER_SCANNED = "ORDER_SCANNED"; // one or more order items have been scanned
    public static String TYPE_ORDER_TOTE_SCANNED = "ORDER_TOTE_SCANNED"; // single order tote has been scanned
    public static String TYPE_ORDER_LABEL_PRINTED = "ORDER_LABEL_PRINTED"; // order label printed by Smartprint
    public static String TYPE_ORDER_SAVED = "ORDER_SAVED"; // order saved

    private String orderId;
    private Order orderInfo; // info that relates to the Order

    public OrderMessageDataRequest()
    {
        className = "OrderMessageDataRequest";
        orderId = "";
        // orderInfo starts null, and in that case hasOrderStartedPicking returns false.
        orderInfo = null;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderMessageDataRequest.class;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public Order getOrderInfo()
    {
        return orderInfo;
    }

    /**
     * Stores the Order itself, not a copy, so hasOrderStartedPicking reflects later changes to it.
     */
    public void setOrderInfo(Order orderInfo)
    {
        this.orderInfo = orderInfo;
    }

    /**
     * has the Order started picking, e.g. has at least one item has been verified correct?
     * @return
     */
    public boolean hasOrderStartedPicking()
    {
        // Stays false when orderInfo or its line list is null or empty, so a missing Order reads
        // as not started.
        boolean started = false;

        if(getOrderInfo() != null)
        {
            if(getOrderInfo().getOrderLines() != null)
            {
                for(OrderLine orderLine : getOrderInfo().getOrderLines())
                {
                    // One line with a correct count above zero is enough, and the search stops
                    // there; counts 0, 0, 2 give true, while counts 0, 0 give false.
                    if(orderLine.getCorrectCount() > 0)
                    {
                        started = true;
                        break;
                    }
                }
            }
        }

        return started;
    }
}
