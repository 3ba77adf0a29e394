package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;
import quavinia.order.Order;

/**
 * Save request for one Order; it starts with an empty Order, so getOrder is non-null unless
 * setOrder(null) is called.
 */
public class OrderSaveDataRequest extends QuaviNiaRequest
{
    private Order order; // info that relates to the Order

    public OrderSaveDataRequest()
    {
        className = "OrderSaveDataRequest";
        order = new Order();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderSaveDataRequest.class;
    }

    public Order getOrder()
    {
        return order;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }
}
