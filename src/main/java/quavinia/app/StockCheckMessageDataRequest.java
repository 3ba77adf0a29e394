package quavinia.app;

import java.lang.reflect.Type;

import quavinia.stock.Stock;

/**
 * Message sent to Server upon StockCheck activities, e.g. creation, submission, etc.
 */
public class StockCheckMessageDataRequest extends MessageDataRequest
{
    // stock check message types
    public static String TYPE_STOCKCHECK_CREATE = "STOCKCHECK_CREATE"; // stock check has been created
    public static String TYPE_STOCKCHECK_SUBMIT = "STOCKCHECK_SUBMIT"; // stock check has been submitted
    public static String TYPE_STOCKCHECK_LOCATION = "STOCKCHECK_LOCATION"; // stock check location has been created
    public static String TYPE_STOCKCHECK_COMPLETE = "STOCKCHECK_COMPLETE"; // user has selected complete for stock check

    private int stockCheckId; // stock check id that relates to the message
    private int stockCheckLocationId; // (optional) stock check location id that relates to the message
    private Stock stock; // (optional) stock item that relates to the message

    public StockCheckMessageDataRequest()
    {
        className = "StockCheckMessageDataRequest";
        stockCheckId = 0;
        // 0 stands for no location here, so a real location id of 0 could not be told apart from
        // an absent one.
        stockCheckLocationId = 0;
        // stock is optional but starts as an empty Stock, not null, so check its content rather
        // than testing for null to see whether an item was given.
        stock = new Stock();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckMessageDataRequest.class;
    }

    public int getStockCheckId()
    {
        return stockCheckId;
    }

    public void setStockCheckId(int stockCheckId)
    {
        this.stockCheckId = stockCheckId;
    }

    public int getStockCheckLocationId()
    {
        return stockCheckLocationId;
    }

    public void setStockCheckLocationId(int stockCheckLocationId)
    {
        this.stockCheckLocationId = stockCheckLocationId;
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
