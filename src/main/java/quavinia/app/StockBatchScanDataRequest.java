package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;
import quavinia.stock.StockBatch;

/**
 * Request for Server to perform scanning activity for Stock Batch
 */
public class StockBatchScanDataRequest extends QuaviNiaRequest
{
    private StockBatch batch; // the batch that has been scanned

    public StockBatchScanDataRequest()
    {
        className = "StockBatchScanDataRequest";
        // Starts with an empty StockBatch, so getBatch is non-null; setBatch stores the given
        // batch itself, not a copy.
        batch = new StockBatch();
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockBatchScanDataRequest.class;
    }

    public StockBatch getBatch()
    {
        return batch;
    }

    public void setBatch(StockBatch batch)
    {
        this.batch = batch;
    }
}
