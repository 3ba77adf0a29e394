/*
 * Data holder for one stock item: its barcodes, name, quantity, status text and colour, an edit
 * flag, and lists of name/value StockData, named StockDetail quantities, StockLevel entries and
 * image URLs. Two lookups search the StockData and StockDetail lists by name, and loadTestData
 * fills the object with sample content.
 */
package quavinia.stock;

import java.util.ArrayList;

public class Stock {

    private String barcode;
    private ArrayList<String> additionalBarcodes;
    private String itemName;
    private int quantity;
    private String stockStatus;
    private String stockStatusColour;
    private boolean isEditable;
    private String alternativeDisplay;
    private ArrayList<StockData> stockData;
    private ArrayList<StockDetail> stockDetails;
    private ArrayList<StockLevel> stockLevels;
    private ArrayList<String> imageURLS;

    /**
     * Every list starts empty rather than null and every string starts empty, so getters return
     * null only after a setter is handed null; isEditable alone starts true.
     */
    public Stock() {
        barcode = "";
        additionalBarcodes = new ArrayList<String>();
        itemName = "";
        quantity = 0;
        stockStatus = "";
        stockStatusColour = "";
        isEditable = true;
        alternativeDisplay = "";
        stockData = new ArrayList<StockData>();
        stockDetails = new ArrayList<StockDetail>();
        stockLevels = new ArrayList<StockLevel>();
        imageURLS = new ArrayList<String>();
    }


    /**
     * Overwrites barcode, name and quantity but appends to stockData, stockDetails and imageURLS,
     * so a second call leaves each entry there twice; additionalBarcodes and stockLevels stay
     * untouched.
     */
    public void loadTestData() {
        barcode = "123";
        itemName = "Test Stock Item";
        quantity = 499;
        StockData sd2 = new StockData();
        sd2.setName("Stock ID");
        sd2.setValue("1");
        stockData.add(sd2);
        StockData sd3 = new StockData();
        sd3.setName("SKU");
        sd3.setValue("sku_123");
        stockData.add(sd3);
        StockData sd4 = new StockData();
        sd4.setName("Model");
        sd4.setValue("Model 123");
        stockData.add(sd4);

        StockDetail sdi4 = new StockDetail();
        sdi4.setName("Status");
        sdi4.setQuantity(5);
        stockDetails.add(sdi4);
        StockDetail sdi6 = new StockDetail();
        sdi6.setName("Process");
        sdi6.setQuantity(48);
        stockDetails.add(sdi6);
        imageURLS.add("http://shop.example/images/products/item-123.jpg");
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns the list itself, and with no setter, extra barcodes are added through it.
     */
    public ArrayList<String> getAdditionalBarcodes() {
        return additionalBarcodes;
    }

    public String getItemName() { return itemName; }

    public void setItemName(String itemName) { this.itemName = itemName; }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {this.quantity = quantity; }

    public String getStockStatus() {return stockStatus; }

    public void setStockStatus(String stockStatus) {this.stockStatus = stockStatus; }

    public String getStockStatusColour() {return stockStatusColour; }

    public void setStockStatusColour(String stockStatusColour) {this.stockStatusColour = stockStatusColour; }

    public boolean getIsEditable() {return isEditable; }

    public void setIsEditable(boolean isEditable) {this.isEditable = isEditable; }

    public String getAlternativeDisplay() {return alternativeDisplay; }

    public void setAlternativeDisplay(String alternativeDisplay) {this.alternativeDisplay = alternativeDisplay; }

    public ArrayList<StockData> getStockData() {
        return stockData;
    }

    /**
     * Stores the given list reference, so the lookups below then read the caller's list.
     */
    public void setStockData(ArrayList<StockData> stockData) { this.stockData = stockData; }

    public ArrayList<StockDetail> getStockDetails() {
        return stockDetails;
    }

    public void setStockDetails(ArrayList<StockDetail> stockDetails) { this.stockDetails = stockDetails; }

    public ArrayList<StockLevel> getStockLevels() {
        return stockLevels;
    }

    public void setStockLevels(ArrayList<StockLevel> stockLevels) { this.stockLevels = stockLevels; }

    public ArrayList<String> getImageURLS() {
        return imageURLS;
    }

    public void setImageURLS(ArrayList<String> imageURLS) { this.imageURLS = imageURLS; }

    /**
     * Checks every entry without stopping and compares names case-insensitively, so the last match
     * wins and a missing name gives an empty string. After loadTestData, "sku" returns "sku_123".
     */
    public String getStockDataValue(String name) {
        String value = "";
        for (StockData sd : getStockData()) {
            if (sd.getName().equalsIgnoreCase(name)){
                value = sd.getValue();
            }
        }
        return value;
    }

    /**
     * Works like getStockDataValue but gives 0 when nothing matches, the same as a detail whose
     * quantity is 0. After loadTestData, "PROCESS" gives 48 and "Level" gives 0.
     */
    public int getStockDetailQuantity(String name) {
        int quantity = 0;
        for (StockDetail sd : getStockDetails()) {
            if (sd.getName().equalsIgnoreCase(name)){
                quantity = sd.getQuantity();
            }
        }
        return quantity;
    }

}
