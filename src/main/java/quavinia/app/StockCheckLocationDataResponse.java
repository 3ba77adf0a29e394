/*
 * Holds the stock check locations returned to the app; the list starts empty and has no setter, so
 * code fills it by adding to the list the getter returns.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.stock.StockCheckLocation;

public class StockCheckLocationDataResponse extends QuaviNiaResponse
{
    private ArrayList<StockCheckLocation> stockCheckLocations;

    public StockCheckLocationDataResponse()
    {
        stockCheckLocations = new ArrayList<StockCheckLocation>();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckLocationDataResponse.class;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<StockCheckLocation> getStockCheckLocations()
    {
        return stockCheckLocations;
    }
}
