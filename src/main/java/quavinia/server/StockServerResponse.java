/*
 * Response to a stock adjustment whose one extra field says whether stock was updated; it starts
 * false, and only the class name is set.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockServerResponse extends ServerResponse {

    private boolean stockUpdated;

    public StockServerResponse() {
        className = "StockServerResponse";
        stockUpdated = false;
    }

    public Type getClassType() { return StockServerResponse.class; }

    public boolean getStockUpdated() { return stockUpdated; }
    public void setStockUpdated(boolean stockUpdated) { this.stockUpdated = stockUpdated; }
}
