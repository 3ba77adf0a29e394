/*
 * Request sending a scanned barcode together with a referring barcode, both empty strings by
 * default, under the barcodeRequest method name.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class BarcodeServerRequest extends ServerRequest {

    // 2 properties to condition for Gson
    private String barcode;
    /**
     * The field keeps its snake_case name while its accessors use camel case; Gson names the JSON
     * key after the field, not the accessor.
     */
    private String referring_barcode;

    public BarcodeServerRequest() {

        className = "BarcodeServerRequest";
        method = "barcodeRequest";

        barcode = "";
        referring_barcode = "";
    }

    @Override
    public Type getClassType() {

        return  BarcodeServerRequest.class;
    }

    public String getBarcode() { return this.barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }

    public String getReferringBarcode() { return this.referring_barcode; }
    public void setReferringBarcode(String referring_barcode) { this.referring_barcode = referring_barcode; }
}
