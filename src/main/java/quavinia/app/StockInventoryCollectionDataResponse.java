/*
 * Response holding one StockInventory, plus two named string codes.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;
import quavinia.stock.StockInventory;

public class StockInventoryCollectionDataResponse extends QuaviNiaResponse {

    private StockInventory stockInventory;

    /**
     * Null means no inventory is attached; it stays null until setStockInventory is called, so
     * readers of getStockInventory must allow for it.
     */
    public StockInventoryCollectionDataResponse() {
        this.stockInventory = null;
    }

    public Type getClassType() {
        return StockInventoryCollectionDataResponse.class;
    }

    public StockInventory getStockInventory() {
        return this.stockInventory;
    }
    public void setStockInventory(StockInventory stockInventory) {
        this.stockInventory = stockInventory;
    }

    /**
     * Each code's text equals its own name, for example NO_INVENTORY_EXISTS holds
     * "NO_INVENTORY_EXISTS".
     */
    public static String NO_INVENTORY_EXISTS = "NO_INVENTORY_EXISTS";
    public static String NO_INVENTORY_UPDATE = "NO_INVENTORY_UPDATE";

}
