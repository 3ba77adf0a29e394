package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

/**
 * Asks the server for the images and stock data of one order line's item.
 */
public class OrderLineDetailDataRequest extends QuaviNiaRequest
{
    private String barcodeValue; // barcode of the order line
    private String orderId; // order the line belongs to
    private int orderType; // type of that order, one of the Order type codes

    public OrderLineDetailDataRequest()
    {
        className = "OrderLineDetailDataRequest";
        barcodeValue = "";
        orderId = "";
        orderType = 0;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderLineDetailDataRequest.class;
    }

    public String getBarcodeValue()
    {
        return barcodeValue;
    }

    public void setBarcodeValue(String barcodeValue)
    {
        this.barcodeValue = barcodeValue;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public int getOrderType()
    {
        return orderType;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }
}
