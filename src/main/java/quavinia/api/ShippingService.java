package quavinia.api;

/**
 * Element of AvailableShippingServicesAPIResponse.services. Nothing reads its members, so it holds
 * none.
 */
public class ShippingService
{
}
