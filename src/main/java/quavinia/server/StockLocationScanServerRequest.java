/*
 * Request carrying a barcode for a location scan, with class and method names fixed in the
 * constructor and the barcode starting empty.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockLocationScanServerRequest extends ServerRequest {

    private String barcode;

    public StockLocationScanServerRequest() {
        className = "StockLocationScanServerRequest";
        method = "stockLocationScanRequest";
        barcode = "";
    }

    public Type getClassType() { return StockLocationScanServerRequest.class; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
}
