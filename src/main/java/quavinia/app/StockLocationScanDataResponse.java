/*
 * Response to a location barcode scan, holding the barcode, a recognised flag and a list of Stock.
 * It is filled either by copying a server response, or by calling addStockData once per item. The
 * list is created on the first such call.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.server.StockLocationScanServerResponse;
import quavinia.stock.Stock;

public class StockLocationScanDataResponse extends QuaviNiaResponse {
    private String barcode;
    private boolean barcodeRecognised;
    private ArrayList<Stock> stockInfo;

    public StockLocationScanDataResponse() {
        this.barcode = "";
        this.barcodeRecognised = false;
        this.stockInfo = null;
    }
    
    public StockLocationScanDataResponse(StockLocationScanServerResponse stockLocationScanServerResponse) {
        this.barcode = stockLocationScanServerResponse.getBarcode();
        this.barcodeRecognised = stockLocationScanServerResponse.getBarcodeRecognised();
        this.stockInfo = stockLocationScanServerResponse.getStockInfo();
        this.success = true;
    }

    public Type getClassType() {
        return StockLocationScanDataResponse.class;
    }
    
    /**
     * Each call sets both flags to true. For example, two calls on a fresh response give a
     * two-item list and both flags true, while the barcode stays empty because nothing here sets
     * it.
     */
    public void addStockData(Stock stock) {
        this.barcodeRecognised = true;
        
        if (this.stockInfo == null) {
            this.stockInfo = new ArrayList<>();
        }
        
        this.stockInfo.add(stock);
        this.success = true;
    }

    public String getBarcode () { return this.barcode; }
    public boolean getBarcodeRecognised() { return this.barcodeRecognised; }
    public ArrayList<Stock> getStockInfo() { return this.stockInfo; }
}
