/*
 * Request for a collection of orders, giving how many to fetch and the order ids the device
 * already holds.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderCollectionServerRequest extends ServerRequest {

    // 2 properties to condition for Gson
    private int collectionSize;
    private ArrayList<String> deviceOrderIds;

    public OrderCollectionServerRequest() {

        className = "OrderCollectionServerRequest";
        method = "orderCollectionRequest";

        // The size starts at zero and the id list starts empty. setDeviceOrderIds stores the given
        // list itself, so later changes to that list show up here, and passing null replaces the
        // empty default.
        collectionSize = 0;
        deviceOrderIds = new ArrayList<String>();
    }

    @Override
    public Type getClassType() {

        return  OrderCollectionServerRequest.class;
    }

    public int getCollectionSize() { return this.collectionSize; }
    public void setCollectionSize(int collectionSize) { this.collectionSize = collectionSize; }

    public ArrayList<String> getDeviceOrderIds() { return this.deviceOrderIds; }
    public void setDeviceOrderIds(ArrayList<String> deviceOrderIds) { this.deviceOrderIds = deviceOrderIds; }
}
