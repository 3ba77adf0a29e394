package quavinia.order;

/**
 * A carton of one order line's item: scanning its barcode counts quantity items at once.
 */
public class OrderLineCarton {

    private String barcode = "";
    private int quantity = 0;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
