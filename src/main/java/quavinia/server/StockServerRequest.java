/*
 * Request to adjust the stock held under one barcode: stockAdjustType says how, quantity by how
 * much and appUserName who asked. The constructor fixes the class and method names and starts
 * every string empty and the quantity at zero.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockServerRequest extends ServerRequest {

    /**
     * Named adjustment kinds for stockAdjustType; setStockAdjustType accepts any string, not only
     * these three.
     */
    public static String ADD = "add";
    public static String REMOVE = "remove";
    public static String RESET = "reset";

    private String barcode;
    private String stockAdjustType;
    private int quantity;
    private String appUserName;

    public StockServerRequest() {
        className = "StockServerRequest";
        method = "adjustStock";
        barcode = "";
        stockAdjustType = "";
        quantity = 0;
        appUserName = "";
    }

    public Type getClassType() { return StockServerRequest.class; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getStockAdjustType() { return stockAdjustType; }
    public void setStockAdjustType(String stockAdjustType) { this.stockAdjustType = stockAdjustType; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public String getAppUserName() { return appUserName; }
    public void setAppUserName(String appUserName) { this.appUserName = appUserName; }
}
