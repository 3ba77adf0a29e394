/*
 * Holds the server's stock check reply: the ids the device should drop and the stock checks to
 * hold, each in a list that starts empty and can be replaced through its setter.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.stock.StockCheck;

public class StockCheckCollectionDataResponse extends QuaviNiaResponse
{
    private ArrayList<Integer> deviceRemoveStockCheckIds; // Stock Check Ids to remove from device
    private ArrayList<StockCheck> stockChecks;

    /**
     * Both lists start empty, never null, so callers can iterate them without a null check unless
     * a setter is given null.
     */
    public StockCheckCollectionDataResponse()
    {
        deviceRemoveStockCheckIds = new ArrayList<Integer>();
        stockChecks = new ArrayList<StockCheck>();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckCollectionDataResponse.class;
    }

    public ArrayList<Integer> getDeviceRemoveStockCheckIds()
    {
        return deviceRemoveStockCheckIds;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through the getter.
     */
    public void setDeviceRemoveStockCheckIds(ArrayList<Integer> deviceRemoveStockCheckIds)
    {
        this.deviceRemoveStockCheckIds = deviceRemoveStockCheckIds;
    }

    public ArrayList<StockCheck> getStockChecks()
    {
        return stockChecks;
    }

    public void setStockChecks(ArrayList<StockCheck> stockChecks)
    {
        this.stockChecks = stockChecks;
    }
}
