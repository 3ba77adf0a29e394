package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Collection of StockCheck based messages
 */
public class StockCheckMessageCollectionDataRequest extends MessageDataRequest
{
    /**
     * Batches individual Stock Check messages into one request; the list starts empty and is never
     * replaced, since there is no setter.
     */
    private ArrayList<StockCheckMessageDataRequest> messages;

    public StockCheckMessageCollectionDataRequest()
    {
        className = "StockCheckMessageCollectionDataRequest";
        messages = new ArrayList<StockCheckMessageDataRequest>();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckMessageCollectionDataRequest.class;
    }

    public ArrayList<StockCheckMessageDataRequest> getMessages()
    {
        return messages;
    }

    /**
     * Appends without checks, so null entries and duplicates are kept, in call order.
     */
    public void addMessage(StockCheckMessageDataRequest stockCheckMessageDataRequest)
    {
        messages.add(stockCheckMessageDataRequest);
    }
}
