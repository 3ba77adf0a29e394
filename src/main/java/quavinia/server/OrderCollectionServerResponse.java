/*
 * Response holding the orders being returned and the ids of orders the device should remove; both
 * lists are empty by default.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.order.Order;

public class OrderCollectionServerResponse extends ServerResponse {

    // 2 properties to condition for Gson
    private ArrayList<String> deviceRemoveOrderIds;
    private ArrayList<Order> orders;

    public OrderCollectionServerResponse() {

        className = "OrderCollectionServerResponse";

        this.deviceRemoveOrderIds = new ArrayList<String>();
        this.orders = new ArrayList<Order>();
    }

    @Override
    public Type getClassType() {

        return OrderCollectionServerResponse.class;
    }

    public ArrayList<String> getDeviceRemoveOrderIds() { return  this.deviceRemoveOrderIds; }
    /**
     * Stores the caller's list reference as given, so passing null makes getDeviceRemoveOrderIds
     * return null. setOrders behaves the same way.
     */
    public void setDeviceRemoveOrderIds(ArrayList<String> deviceRemoveOrderIds) {
        this.deviceRemoveOrderIds = deviceRemoveOrderIds;
    }

    public ArrayList<Order> getOrders() {

        return this.orders;
    }
    public void setOrders(ArrayList<Order> orders) {

        this.orders = orders;
    }
}
