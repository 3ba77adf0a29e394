/*
 * Response to a stock move whose one extra field says whether the stock was moved; it starts
 * false, and only the class name is set.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockMoveServerResponse extends ServerResponse {

    private boolean stockMoved = false;

    public StockMoveServerResponse() {
        className = "StockMoveServerResponse";
    }

    public Type getClassType() { return StockMoveServerResponse.class; }

    public boolean getStockMoved() { return stockMoved; }
    public void setStockMoved(boolean stockMoved) { this.stockMoved = stockMoved; }
}
