package quavinia.stock;

/**
 * A named quantity of a stock item, such as its "count" in a stock check. name starts "", never
 * null, since lookups compare it ignoring case.
 */
public class StockDetail {

    private String name = "";
    private int quantity = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
