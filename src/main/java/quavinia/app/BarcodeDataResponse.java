/*
 * Result of a barcode lookup: whether the barcode was recognised, which kind of record it matched,
 * a beep override, and any form fragments. It is filled either by copying a BarcodeServerResponse
 * field by field or by a load method. Each load method marks the barcode recognised, sets scanType
 * and one info field, and sets success. A load call sets only the field that matches scanType; the
 * other info fields keep whatever they held.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.server.BarcodeServerResponse;
import quavinia.stock.Stock;

public class BarcodeDataResponse extends QuaviNiaResponse {

    /**
     * Beep codes and scan-type codes reuse the same small ints, so compare each field only against
     * its own set. For example, 1 means GOOD_BEEP in beepOveride but STOCK in scanType. None of
     * these constants are final.
     */
    public static int NO_BEEP = 3;
    public static int BAD_BEEP = 2;
    public static int GOOD_BEEP = 1;
    public static int NO_OVERRIDE = 0;
    public static int STOCK = 1;
    public static int ASSET = 2;
    public static int ORDER = 0;
    private String barcode;
    private boolean barcodeRecognised;
    private int beepOveride;
    private int scanType;
    private Order orderInfo;
    private Stock stockInfo;
    private Asset assetInfo;
    private ArrayList<SoldaRiaFormCollection> formFragments;

    /**
     * The defaults describe an unrecognised ORDER scan with no override and no attached data;
     * success is not set here.
     */
    public BarcodeDataResponse() {
        this.barcode = "";
        this.barcodeRecognised = false;
        this.beepOveride = NO_OVERRIDE;
        this.scanType = ORDER;
        this.orderInfo = null;
        this.stockInfo = null;
        this.assetInfo = null;
        this.formFragments = null;
    }

    /**
     * Copies every field from the server response and sets success true whether or not the barcode
     * was recognised.
     */
    public BarcodeDataResponse(BarcodeServerResponse barcodeServerResponse) {
        this.barcode = barcodeServerResponse.getBarcode();
        this.barcodeRecognised = barcodeServerResponse.getBarcodeRecognised();
        this.beepOveride = barcodeServerResponse.getBeepOveride();
        this.scanType = barcodeServerResponse.getScanType();
        this.orderInfo = barcodeServerResponse.getOrderInfo();
        this.stockInfo = barcodeServerResponse.getStockInfo();
        this.assetInfo = barcodeServerResponse.getAssetInfo();
        this.formFragments = barcodeServerResponse.getFormFragments();
        this.success = true;
    }

    public Type getClassType() {
        return BarcodeDataResponse.class;
    }

    /**
     * This leaves stockInfo and assetInfo untouched. After a second load call, an earlier record
     * stays in place while scanType reflects only the last call.
     */
    public void loadOrderData(Order order) {
        this.barcodeRecognised = true;
        this.scanType = ORDER;
        this.orderInfo = order;
        this.success = true;
    }

    public void loadStockData(Stock stock) {
        this.barcodeRecognised = true;
        this.scanType = STOCK;
        this.stockInfo = stock;
        this.success = true;
    }

    public void loadAssetData(Asset asset) {
        this.barcodeRecognised = true;
        this.scanType = ASSET;
        this.assetInfo = asset;
        this.success = true;
    }

    /**
     * The list is created on first use, so getFormFragments returns null until a fragment is added
     * or a server response supplies a list.
     */
    public void addFormFragment(SoldaRiaFormCollection formFragment) {
        if (this.formFragments == null) {
            this.formFragments = new ArrayList<SoldaRiaFormCollection>();
        }
        this.formFragments.add(formFragment);
    }

    /**
     * Builds a fresh Order filled by its own loadTestData. It then follows the same recognised,
     * scanType and success steps as loadOrderData.
     */
    public void loadOrderTestData() {
        this.barcodeRecognised = true;
        this.scanType = ORDER;
        this.orderInfo = new Order();
        this.orderInfo.loadTestData();
        this.success = true;
    }

    public void loadStockTestData() {
        this.barcodeRecognised = true;
        this.scanType = STOCK;
        this.stockInfo = new Stock();
        this.stockInfo.loadTestData();
        this.success = true;
    }

    public void loadAssetTestData() {
        this.barcodeRecognised = true;
        this.scanType = ASSET;
        this.assetInfo = new Asset();
        this.assetInfo.loadTestData();
        this.success = true;
    }

    public String getBarcode() { return barcode; }

    public boolean getBarcodeRecognised() { return barcodeRecognised; }

    public int getBeepOveride() { return beepOveride; }

    /**
     * Accepts any int; the meaningful values are NO_OVERRIDE, GOOD_BEEP, BAD_BEEP and NO_BEEP.
     */
    public void setBeepOveride(int beepOverideToSet) {
        this.beepOveride = beepOverideToSet;
    }

    public int getScanType() { return scanType; }

    public Order getOrderInfo() { return orderInfo; }

    public Stock getStockInfo() { return stockInfo; }

    public Asset getAssetInfo() { return assetInfo; }

    public ArrayList<SoldaRiaFormCollection> getFormFragments() { return formFragments; }

}
