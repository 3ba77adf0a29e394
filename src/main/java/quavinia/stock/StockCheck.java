package quavinia.stock;

import java.util.ArrayList;

/**
 * A stock check: the items to count, its name and its status (2 once submitted). The item list
 * starts empty, never null.
 */
public class StockCheck {

    private int id;
    private String checkName;
    private int status;
    private ArrayList<Stock> stockItems;

    public StockCheck() {
        id = 0;
        checkName = "";
        status = 0;
        stockItems = new ArrayList<Stock>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Stock> getStockItems() {
        return stockItems;
    }

    public void setStockItems(ArrayList<Stock> stockItems) {
        this.stockItems = stockItems;
    }
}
