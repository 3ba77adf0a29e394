/*
 * Request for the stock inventory, carrying a version number and a list of barcodes. The
 * constructor sets version 0, an empty list and the className tag.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaRequest;

public class StockInventoryCollectionDataRequest extends QuaviNiaRequest {
    private int version;
    private ArrayList<String> barcodeUpdates;

    public StockInventoryCollectionDataRequest() {
        this.version = 0;
        this.barcodeUpdates = new ArrayList<>();
        this.className = "StockInventoryCollectionDataRequest";
    }

    public Type getClassType() {
        return StockInventoryCollectionDataRequest.class;
    }

    public int getVersion () { return this.version; }
    public void setVersion (int version) { this.version = version; }
    public ArrayList<String> getBarcodeUpdates () { return this.barcodeUpdates; }
    /**
     * Stores the given list reference as is, so passing null makes getBarcodeUpdates return null.
     */
    public void setBarcodeUpdates (ArrayList<String> barcodeUpdates) { this.barcodeUpdates = barcodeUpdates; }

}
