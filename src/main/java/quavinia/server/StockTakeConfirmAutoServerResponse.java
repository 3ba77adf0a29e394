/*
 * Response to an automatic stock-take confirmation whose one extra field says whether stock was
 * updated; it starts false, and only the class name is set.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockTakeConfirmAutoServerResponse extends ServerResponse {

    private boolean stockUpdated;

    public StockTakeConfirmAutoServerResponse() {
        className = "StockTakeConfirmAutoServerResponse";
        stockUpdated = false;
    }

    public Type getClassType() { return StockTakeConfirmAutoServerResponse.class; }

    public boolean getStockUpdated() { return stockUpdated; }
    public void setStockUpdated(boolean stockUpdated) { this.stockUpdated = stockUpdated; }
}
