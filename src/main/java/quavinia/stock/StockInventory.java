package quavinia.stock;

import java.util.ArrayList;

/**
 * The stock items of one inventory version, as the device caches them.
 */
public class StockInventory {

    private int version;
    private ArrayList<Stock> stockItems;

    public StockInventory() {
        version = 0;
        stockItems = new ArrayList<Stock>();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<Stock> getStockItems() {
        return stockItems;
    }

    public void setStockItems(ArrayList<Stock> stockItems) {
        this.stockItems = stockItems;
    }
}
