/*
 * API response listing shipping services. setServices stores them as an Object array converted
 * from the list it is given.
 */
package quavinia.api;

import java.util.ArrayList;

public class AvailableShippingServicesAPIResponse extends APIResponse {

    Object[] services;

    public void setServices(ArrayList<ShippingService> shippingServices) {
        services = shippingServices.toArray();
    }
}
