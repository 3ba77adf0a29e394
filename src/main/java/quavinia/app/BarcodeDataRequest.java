/*
 * Request for a scanned barcode, carrying the barcode and a referring barcode, both empty by
 * default.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class BarcodeDataRequest extends QuaviNiaRequest {

    private String barcode = "";
    private String referring_barcode = "";

    /**
     * Records this subclass's name in className, which matches the Class returned by getClassType.
     */
    public BarcodeDataRequest() {
        this.className = "BarcodeDataRequest";
    }

    public Type getClassType() {
        return BarcodeDataRequest.class;
    }

    public String getReferringBarcode() {
        return referring_barcode;
    }

    /**
     * The field keeps its underscore name while its accessors use camel case.
     */
    public void setReferringBarcode(String referringBarcode) {
        this.referring_barcode = referringBarcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
