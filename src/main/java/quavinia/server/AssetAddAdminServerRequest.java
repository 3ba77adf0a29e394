/*
 * Request carrying one scanned barcode for the asset add admin call; the constructor sets the
 * class and method names, and barcode stays empty until set.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class AssetAddAdminServerRequest extends ServerRequest {

    // 1 property to condition for Gson
    private String barcode;

    public AssetAddAdminServerRequest() {

        className = "AssetAddAdminServerRequest";
        method = "assetAddAdminRequest";

        barcode = "";
    }

    @Override
    public Type getClassType() {

        return  AssetAddAdminServerRequest.class;
    }

    public String getBarcode() { return this.barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
}
