package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

/**
 * Adds no fields; only className and the inherited request fields go with it.
 */
public class StockCheckLocationDataRequest extends QuaviNiaRequest
{
    public StockCheckLocationDataRequest()
    {
        className = "StockCheckLocationDataRequest";
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckLocationDataRequest.class;
    }
}
