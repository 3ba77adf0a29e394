/*
 * Request that sends one StockBatch under the class and method names fixed in the constructor.
 */
package quavinia.server;

import java.lang.reflect.Type;

import quavinia.stock.StockBatch;

public class StockBatchScanServerRequest extends ServerRequest {

    private StockBatch stockBatch;

    public StockBatchScanServerRequest() {
        className = "StockBatchScanServerRequest";
        method = "stockBatchScanRequest";
        // Starts null, unlike the empty-string defaults of the other requests, until setStockBatch
        // is called.
        stockBatch = null;
    }

    public Type getClassType() { return StockBatchScanServerRequest.class; }


    public StockBatch getStockBatch() {return stockBatch;}

    public void setStockBatch(StockBatch stockBatch) {this.stockBatch = stockBatch;}

}
