/*
 * Request to move stock that names the item by barcode, the destination in locationTo and the app
 * user making the move. All three start as empty strings, and the constructor fixes the class and
 * method names sent with it.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockMoveServerRequest extends ServerRequest {

    private String barcode;
    private String locationTo;
    private String appUserName;

    public StockMoveServerRequest() {
        className = "StockMoveServerRequest";
        method = "stockMoveRequest";
        barcode = "";
        locationTo = "";
        appUserName = "";

    }

    public Type getClassType() { return StockMoveServerRequest.class; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getLocationTo() { return locationTo; }
    public void setLocationTo(String locationTo) { this.locationTo = locationTo; }
    public String getAppUserName() { return appUserName; }
    public void setAppUserName(String appUserName) { this.appUserName = appUserName; }


}
