package quavinia.stock;

import java.util.ArrayList;

/**
 * Stock items scanned together as one batch, with the identifier the batch was scanned under.
 */
public class StockBatch {

    private String identifier;
    private ArrayList<Stock> stockItems;

    public StockBatch() {
        identifier = "";
        stockItems = new ArrayList<Stock>();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ArrayList<Stock> getStockItems() {
        return stockItems;
    }

    public void setStockItems(ArrayList<Stock> stockItems) {
        this.stockItems = stockItems;
    }
}
