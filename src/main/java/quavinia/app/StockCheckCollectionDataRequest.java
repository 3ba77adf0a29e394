/*
 * Carries the list of stock check ids held on the device in a request whose className is set to
 * this class's simple name.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaRequest;

public class StockCheckCollectionDataRequest extends QuaviNiaRequest
{
    private ArrayList<Integer> deviceStockCheckIds;

    public StockCheckCollectionDataRequest()
    {
        className = "StockCheckCollectionDataRequest";
        // Starts empty rather than null, so getDeviceStockCheckIds returns null only if a null
        // list is set.
        deviceStockCheckIds = new ArrayList<Integer>();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckCollectionDataRequest.class;
    }

    public ArrayList<Integer> getDeviceStockCheckIds()
    {
        return deviceStockCheckIds;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through the getter.
     */
    public void setDeviceStockCheckIds(ArrayList<Integer> deviceStockCheckIds)
    {
        this.deviceStockCheckIds = deviceStockCheckIds;
    }
}
