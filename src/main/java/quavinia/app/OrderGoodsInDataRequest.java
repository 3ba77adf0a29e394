package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;
import quavinia.order.Order;

/**
 * Goods-in request carrying one Order; it starts with an empty Order, so getOrder is non-null
 * until setOrder(null) is called.
 */
public class OrderGoodsInDataRequest extends QuaviNiaRequest
{
    private Order order; // info that relates to the Order

    public OrderGoodsInDataRequest()
    {
        className = "OrderGoodsInDataRequest";
        order = new Order();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderGoodsInDataRequest.class;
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
