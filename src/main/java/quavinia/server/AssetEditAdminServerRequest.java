/*
 * Request carrying one barcode for the asset edit admin call; the constructor sets the class and
 * method names, and barcode stays empty until set.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class AssetEditAdminServerRequest extends ServerRequest {

    // 1 property to condition for Gson
    private String barcode;

    public AssetEditAdminServerRequest() {

        className = "AssetEditAdminServerRequest";
        method = "assetEditAdminRequest";

        barcode = "";
    }

    @Override
    public Type getClassType() {

        return  AssetEditAdminServerRequest.class;
    }

    public String getBarcode() { return this.barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
}
