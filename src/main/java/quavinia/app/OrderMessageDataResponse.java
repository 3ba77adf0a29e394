package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;
import quavinia.server.OrderMessageServerResponse;

public class OrderMessageDataResponse extends QuaviNiaResponse
{
    public static String TYPE_ORDER_PICKING_ALREADY = "ORDER_PICKING_ALREADY"; // order already opened for picking
    public static String TYPE_ORDER_PICKING_OK = "ORDER_PICKING_OK"; // order ok to open for picking
    
    public OrderMessageDataResponse()
    {
    }

    /**
     * The server response's fields are not read; only success is set, so this carries nothing
     * beyond that flag.
     */
    public OrderMessageDataResponse(OrderMessageServerResponse response)
    {
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderMessageDataResponse.class;
    }
}
