/*
 * A plain record of one stock check location: an id, its barcode and its location text.
 */
package quavinia.stock;

/**
 * A location that stock checks count at, found by its barcode.
 */
public class StockCheckLocation {

    private int id = 0;
    /**
     * Both strings start as "", so an unfilled location never holds null.
     */
    private String barcode = "";
    private String location = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
