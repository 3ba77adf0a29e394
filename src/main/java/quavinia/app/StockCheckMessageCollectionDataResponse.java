package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

/**
 * Reply to a StockCheckMessageCollectionDataRequest; carries only inherited response state.
 */
public class StockCheckMessageCollectionDataResponse extends QuaviNiaResponse
{
    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckMessageCollectionDataResponse.class;
    }
}
