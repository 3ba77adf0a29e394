package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaRequest;

/**
 * Request for the SoldaRia Server to provide new or updated Order information
 */
public class OrderCollectionDataRequest extends QuaviNiaRequest
{
    private int collectionSize; // number of Orders in configured Order collection
    /**
     * Lets the server compare against the Orders the device already holds.
     */
    private ArrayList<String> deviceOrderIds; // list of Order Ids on Device

    public OrderCollectionDataRequest()
    {
        className = "OrderCollectionDataRequest";
        // Zero and an empty list until the setters are called, so an unpopulated request describes
        // a device holding no Orders.
        collectionSize = 0;
        deviceOrderIds = new ArrayList<>();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderCollectionDataRequest.class;
    }

    public int getCollectionSize()
    {
        return collectionSize;
    }

    public void setCollectionSize(int collectionSize)
    {
        this.collectionSize = collectionSize;
    }

    public ArrayList<String> getDeviceOrderIds()
    {
        return deviceOrderIds;
    }

    public void setDeviceOrderIds(ArrayList<String> deviceOrderIds)
    {
        this.deviceOrderIds = deviceOrderIds;
    }
}
