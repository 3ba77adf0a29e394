/*
 * Response to a barcode scan: whether the barcode was recognised, which kind of record it matched,
 * an optional beep override, the order, stock or asset details, and any form fragments. scanType
 * holds one of ORDER, STOCK or ASSET, matching the three info objects.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;

public class BarcodeServerResponse extends ServerResponse {

    /**
     * Beep codes for beepOveride. NO_OVERRIDE is 0 and is the default, and the other three codes
     * run from 1 to 3. Because these constants are static, Gson does not serialize them.
     */
    public static int GOOD_BEEP = 1;
    public static int BAD_BEEP = 2;
    public static int NO_BEEP = 3;
    public static int NO_OVERRIDE = 0;

    /**
     * Values for scanType. ORDER is 0, the same value as NO_OVERRIDE, so a new response reads as
     * an order scan with no beep override.
     */
    public static int ORDER = 0;
    public static int STOCK = 1;
    public static int ASSET = 2;

    // properties to condition for Gson
    private String barcode;
    private boolean barcodeRecognised;
    private int beepOveride;
    private int scanType;
    private Order orderInfo;
    private Stock stockInfo;
    private Asset assetInfo;
    private ArrayList<SoldaRiaFormCollection> formFragments;

    public BarcodeServerResponse() {

        className = "BarcodeServerResponse";

        barcode = "";
        barcodeRecognised = false;
        beepOveride = NO_OVERRIDE;
        scanType = ORDER;

        // All three info objects start non-null and have no setters; callers fill in the instance
        // that the matching getter returns.
        orderInfo = new Order();
        stockInfo = new Stock();
        assetInfo = new Asset();

        formFragments = new ArrayList<SoldaRiaFormCollection>();
    }

    @Override
    public Type getClassType() {

        return  BarcodeServerResponse.class;
    }

    public String getBarcode() {

        return barcode;
    }
    public void setBarcode(String barcode) {

        this.barcode = barcode;
    }

    public boolean getBarcodeRecognised() {

        return barcodeRecognised;
    }
    public void setBarcodeRecognised(boolean barcodeRecognised) {

        this.barcodeRecognised = barcodeRecognised;
    }

    public int getBeepOveride() { return this.beepOveride; }
    public void setBeepOveride(int beepOveride) { this.beepOveride = beepOveride; }

    public int getScanType() { return this.scanType; }
    public void setScanType(int scanType) { this.scanType = scanType; }

    public Order getOrderInfo() {

        return orderInfo;
    }

    public Stock getStockInfo() {

        return stockInfo;
    }

    public Asset getAssetInfo() {

        return assetInfo;
    }

    public ArrayList<SoldaRiaFormCollection> getFormFragments() {

        return this.formFragments;
    }
}
