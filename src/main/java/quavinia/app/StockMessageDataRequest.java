package quavinia.app;

import java.lang.reflect.Type;

import quavinia.stock.Stock;

/**
 * Message sent to Server upon Stock activities, e.g. scanned, adjusted
 */
public class StockMessageDataRequest extends MessageDataRequest
{
    // stock message types
    public static String TYPE_STOCK_SCANNED = "STOCK_SCANNED"; // stock item has been scanned
    public static String TYPE_STOCK_ADD = "STOCK_ADD"; // quantity added to the stock item
    public static String TYPE_STOCK_SUBTRACT = "STOCK_SUBTRACT"; // quantity taken from the stock item
    public static String TYPE_STOCK_RESET = "STOCK_RESET"; // stock item quantity reset

    private String barcode; // barcode of the stock item
    private int quantity; // quantity that relates to the message, 0 when none is given
    private Stock stock; // stock item that relates to the message

    public StockMessageDataRequest()
    {
        className = "StockMessageDataRequest";
        barcode = "";
        quantity = 0;
        stock = new Stock();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockMessageDataRequest.class;
    }

    public String getBarcode()
    {
        return barcode;
    }

    public void setBarcode(String barcode)
    {
        this.barcode = barcode;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public Stock getStock()
    {
        return stock;
    }

    public void setStock(Stock stock)
    {
        this.stock = stock;
    }
}
