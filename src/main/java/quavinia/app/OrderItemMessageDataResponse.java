package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

/**
 * Adds no fields, so only the inherited response state, such as success, is returned.
 */
public class OrderItemMessageDataResponse extends QuaviNiaResponse
{
    public OrderItemMessageDataResponse()
    {
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderItemMessageDataResponse.class;
    }
}
