package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;
import quavinia.order.Order;

/**
 * Asks the server to print the label of one Order; barcode names the printer to print on.
 */
public class OrderLabelPrintDataRequest extends QuaviNiaRequest
{
    private Order order; // info that relates to the Order
    private String barcode; // the printer to print the label on

    public OrderLabelPrintDataRequest()
    {
        className = "OrderLabelPrintDataRequest";
        order = new Order();
        barcode = "";
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderLabelPrintDataRequest.class;
    }

    public Order getOrder()
    {
        return order;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }

    public String getBarcode()
    {
        return barcode;
    }

    public void setBarcode(String barcode)
    {
        this.barcode = barcode;
    }
}
