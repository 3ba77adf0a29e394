/*
 * Settings returned when a device is initialised: authorisation and auth token, company id and
 * name, and server URL. It also holds flags for stock check, stock inventory, order list, goods in
 * and batch scan, login rules with PIN length bounds, a scan type and an orientation. The
 * constructor gives every field a neutral default, so an untouched response reads as unauthorised,
 * company 0, all features off and login disabled. Each field has a plain getter and setter with no
 * validation or cross-checks.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

public class InitialiseDeviceDataResponse extends QuaviNiaResponse {

    private int companyId;
    private boolean authorised;
    private String companyName;
    private String authToken;
    private boolean stockCheck;
    private boolean stockInventory;
    private boolean orderList;
    private boolean goodsIn;
    private boolean batchScan;
    private String serverURL;
    private boolean loginEnabled;
    /**
     * With the defaults both bounds are 0, and nothing here keeps min at or below max.
     */
    private int loginPinLengthMin;
    private int loginPinLengthMax;

    /**
     * A String here, unlike the int scan-type codes in BarcodeDataResponse.
     */
    private String scanType;

    private String orientation;


    /**
     * Strings default to empty rather than null, so every getter returns a usable value before any
     * setter runs.
     */
    public InitialiseDeviceDataResponse() {
        this.companyId = 0;
        this.authorised = false;
        this.companyName = "";
        this.authToken = "";
        this.stockCheck = false;
        this.stockInventory = false;
        this.orderList = false;
        this.goodsIn = false;
        this.batchScan = false;
        this.serverURL = "";
        this.loginEnabled = false;
        this.loginPinLengthMin = 0;
        this.loginPinLengthMax = 0;
        this.scanType = "";
        this.orientation = "";
    }

    public Type getClassType() {
        return InitialiseDeviceDataResponse.class;
    }

    /**
     * False by default; a freshly built response is unauthorised until setAuthorised(true) is
     * called.
     */
    public boolean getAuthorised() {
        return authorised;
    }

    public void setAuthorised(boolean authorised) {
        this.authorised = authorised;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public boolean getStockCheck() {
        return stockCheck;
    }

    public void setStockCheck(boolean stockCheck) {
        this.stockCheck = stockCheck;
    }

    public boolean getStockInventory() {
        return stockInventory;
    }

    public void setStockInventory(boolean stockInventory) {
        this.stockInventory = stockInventory;
    }

    public boolean getOrderList() {
        return orderList;
    }

    public void setOrderList(boolean orderList) {
        this.orderList = orderList;
    }

    public boolean getGoodsIn() {
        return goodsIn;
    }

    public void setGoodsIn(boolean goodsIn) {
        this.goodsIn = goodsIn;
    }

    public boolean getBatchScan() {
        return batchScan;
    }

    public void setBatchScan(boolean batchScan) {
        this.batchScan = batchScan;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public boolean getLoginEnabled() {
        return loginEnabled;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public int getLoginPinLengthMin() {
        return loginPinLengthMin;
    }

    /**
     * Accepts any int, including a negative value or one above loginPinLengthMax; keeping min no
     * greater than max is up to the caller.
     */
    public void setLoginPinLengthMin(int loginPinLengthMin) {
        this.loginPinLengthMin = loginPinLengthMin;
    }

    public int getLoginPinLengthMax() {
        return loginPinLengthMax;
    }

    public void setLoginPinLengthMax(int loginPinLengthMax) {
        this.loginPinLengthMax = loginPinLengthMax;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

}
