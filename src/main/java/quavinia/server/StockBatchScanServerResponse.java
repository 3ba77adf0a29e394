/*
 * Response to a batch scan whose one extra field says whether the batch was processed; it starts
 * false, and only the class name is set here.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockBatchScanServerResponse extends ServerResponse {

    private boolean stockBatchProcessed = false;

    public StockBatchScanServerResponse() {
        className = "StockBatchScanServerResponse";
    }

    public Type getClassType() { return StockBatchScanServerResponse.class; }

    public boolean getStockBatchProcessed() { return stockBatchProcessed; }
    public void setStockBatchProcessed(boolean stockBatchProcessed) { this.stockBatchProcessed = stockBatchProcessed; }

}
