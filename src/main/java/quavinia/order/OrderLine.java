/*
 * Represents one item of an order and tracks how many of it have been scanned against the quantity
 * wanted. Each call to correctBarcode or setCorrectCount reruns statusCheck, which sets the status
 * from that comparison. A line may also hold nested BOM lines of the same type, cartons, and lists
 * of serial numbers and barcodes. reset returns the scan state to zero and NOTCHECKED.
 */
package quavinia.order;

import java.util.ArrayList;

public class OrderLine {

    /**
     * Status codes. statusCheck only ever chooses CORRECT, PARTIAL or OVERCOUNT; NOTCHECKED comes
     * from the default and from reset, and ORDERCORRECT is never set in this class.
     */
    public static final int NOTCHECKED = 0;
    public static final int CORRECT = 1;
    public static final int PARTIAL = 2;
    public static final int OVERCOUNT = 3;
    public static final int ORDERCORRECT = 4;

    private int correctCount = 0;
    private String productName = "";
    private String modelNo = "";
    private String sku = "";
    private String barcodeValue = "";

    private ArrayList<String> serialNos = new ArrayList<String>();
    private ArrayList<String> additionalBarcodes = new ArrayList<String>();
    private ArrayList<String> correctBarcodes = new ArrayList<String>();

    /**
     * Nested lines of the same type, which Order.updateOrderLine searches when the parent's
     * barcode does not match.
     */
    private ArrayList<OrderLine> bomLines = new ArrayList<OrderLine>();

    private ArrayList<OrderLineCarton> cartons = new ArrayList<OrderLineCarton>();

    private String pickLocation = "";
    private String packLocation = "";
    private double weight = 0;
    private double price = 0;
    private int quantity = 0;

    private int status = NOTCHECKED;

    private boolean verified = false;

    private String orderId = "";

    private boolean packLocationScanned = false;

    public OrderLine(){

    }

    /**
     * Clears only the scan count and status; quantity, barcodes and lists stay as they are.
     */
    public void reset(){
        correctCount = 0;
        status = NOTCHECKED;
    }

    public void loadTestData(){

        correctCount = 1;
        productName = "Test Product";
        modelNo ="TP876";
        sku = "TP_4521";
        barcodeValue = "5587456997852528";
        quantity = 1;
        status = CORRECT;
    }

    public void setVerified(boolean verified){
        this.verified = verified;
    }

    public boolean verified(){
        return verified;
    }

    /**
     * Records one more scan and recomputes the status. For example, with quantity 3, successive
     * calls give PARTIAL, PARTIAL, CORRECT, then OVERCOUNT on the fourth.
     */
    public void correctBarcode(){
        correctCount++;
       statusCheck();
    }

    /**
     * Exactly one branch applies, since two ints are always equal, greater or smaller.
     */
    private void statusCheck(){
        if(getCorrectCount()==getQuantity()){
            setStatus(CORRECT);
        } else if(getCorrectCount()>getQuantity()){
            setStatus(OVERCOUNT);
        } else if(getCorrectCount()<getQuantity()){
            setStatus(PARTIAL);
        }
    }


    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {

        this.correctCount = correctCount;
        statusCheck();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    public void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }

    public ArrayList<String> getSerialNos() {
        return serialNos;
    }

    public ArrayList<String> getAdditionalBarcodes() {
        return additionalBarcodes;
    }

    public ArrayList<String> getCorrectBarcodes() {
        return correctBarcodes;
    }

    public ArrayList<OrderLine> getBomLines() { return bomLines; }

    public ArrayList<OrderLineCarton> getCartons(){return cartons; }

    public String getPickLocation() {
        return pickLocation;
    }

    public void setPickLocation(String pickLocation) {
        this.pickLocation = pickLocation;
    }

    public String getPackLocation() {
        return packLocation;
    }

    public void setPackLocation(String packLocation) {
        this.packLocation = packLocation;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Does not rerun statusCheck, so the status reflects the old quantity until the count is next
     * changed.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Sets the status directly with no check against the counts, so it can disagree with
     * correctCount.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean getPackLocationScanned(){ return packLocationScanned;}

    public void setPackLocationScanned( boolean scanned){ packLocationScanned = scanned;}
}
