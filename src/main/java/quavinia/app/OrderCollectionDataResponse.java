package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.order.Order;
import quavinia.server.OrderCollectionServerResponse;

/**
 * Response from the SoldaRia Server with latest Order information
 */
public class OrderCollectionDataResponse extends QuaviNiaResponse
{
    private ArrayList<String> deviceRemoveOrderIds; // Order Ids to remove from device
    private ArrayList<Order> orders; // list of updated/new Orders on Server for configured Order collection

    public OrderCollectionDataResponse()
    {
        deviceRemoveOrderIds = new ArrayList<>();
        orders = new ArrayList<>();
    }

    /**
     * Shares the server response's lists rather than copying them, so later changes to a list show
     * through both objects.
     */
    public OrderCollectionDataResponse(OrderCollectionServerResponse response)
    {
        deviceRemoveOrderIds = response.getDeviceRemoveOrderIds();
        orders = response.getOrders();
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderCollectionDataResponse.class;
    }

    public ArrayList<String> getDeviceRemoveOrderIds()
    {
        return deviceRemoveOrderIds;
    }

    public void setDeviceRemoveOrderIds(ArrayList<String> deviceRemoveOrderIds)
    {
        this.deviceRemoveOrderIds = deviceRemoveOrderIds;
    }

    /**
     * There is no setter for orders; a constructor or deserialisation fills it.
     */
    public ArrayList<Order> getOrders()
    {
        return orders;
    }
}
