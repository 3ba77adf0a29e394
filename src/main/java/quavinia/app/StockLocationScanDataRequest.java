/*
 * Request carrying one scanned barcode, empty by default. The constructor sets the className tag
 * so the receiver can tell which request type arrived.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class StockLocationScanDataRequest extends QuaviNiaRequest {
    private String barcode;

    public StockLocationScanDataRequest() {
        this.barcode = "";
        this.className = "StockLocationScanDataRequest";
    }

    public Type getClassType() {
        return StockLocationScanDataRequest.class;
    }

    public String getBarcode () { return this.barcode; }
    public void setBarcode (String barcode) { this.barcode = barcode; }

}
