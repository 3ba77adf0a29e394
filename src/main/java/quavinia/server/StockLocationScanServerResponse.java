/*
 * Response to a location scan that echoes the barcode, flags whether it was recognised and holds
 * the Stock items found, starting from an empty barcode, false and an empty list.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.stock.Stock;

public class StockLocationScanServerResponse extends ServerResponse {

    private String barcode;
    private boolean barcodeRecognised;
    private ArrayList<Stock> stockInfo;

    public StockLocationScanServerResponse() {
        className = "StockLocationScanServerResponse";
        barcode = "";
        barcodeRecognised = false;
        stockInfo = new ArrayList<Stock>();
    }

    public Type getClassType() { return StockLocationScanServerResponse.class; }

    public String getBarcode() { return barcode; }

    public void setBarcode(String barcode) { this.barcode = barcode; }

    public boolean getBarcodeRecognised() { return barcodeRecognised; }
    public void setBarcodeRecognised(boolean barcodeRecognised) { this.barcodeRecognised = barcodeRecognised; }

    /**
     * With no setter, callers fill this list in place; it is never null after construction.
     */
    public ArrayList<Stock> getStockInfo() { return stockInfo; }

}
